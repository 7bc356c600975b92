package com.huawei.hms.baselegacyapi;

public final class R {
  private R() {}

  public static final class color {
    public static int emui_color_gray_1 = 2131102498;

    public static int emui_color_gray_10 = 2131102499;

    public static int emui_color_gray_7 = 2131102500;

    private color() {}
  }

  public static final class id {
    public static int enable_service_text = 2131363367;

    private id() {}
  }

  public static final class layout {
    public static int activity_endisable_service = 2131558441;

    private layout() {}
  }

  public static final class string {
    public static int hms_apk_not_installed_hints = 2131954137;

    public static int hms_bindfaildlg_message = 2131954138;

    public static int hms_bindfaildlg_title = 2131954139;

    public static int hms_confirm = 2131954140;

    public static int hms_is_spoof = 2131954141;

    public static int hms_spoof_hints = 2131954143;

    private string() {}
  }

  public static final class style {
    public static int Base_Translucent = 2132017476;

    private style() {}
  }
}
