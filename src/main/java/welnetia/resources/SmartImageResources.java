package welnetia.resources;

/**
 * Named integer identifiers for three background sets, 1_12, 1_17 and 1_2, each with eight
 * numbered smart images and a smart-image background, plus plain, lottie and lottie-image entries
 * per set and app-logo and partner images. Within each set the values are consecutive, so
 * background_1_12_smart_image_1 is 2131952088 and background_1_12_smart_image_8 is 2131952095.
 */
public final class SmartImageResources {
  public static int background_1_12_smart_image_1 = 2131952088;

  public static int background_1_12_smart_image_2 = 2131952089;

  public static int background_1_12_smart_image_3 = 2131952090;

  public static int background_1_12_smart_image_4 = 2131952091;

  public static int background_1_12_smart_image_5 = 2131952092;

  public static int background_1_12_smart_image_6 = 2131952093;

  public static int background_1_12_smart_image_7 = 2131952094;

  public static int background_1_12_smart_image_8 = 2131952095;

  public static int background_1_12_smart_image_background = 2131952096;

  /**
   * The 1_17 block starts right after the 1_12 block ends: 2131952096 is the 1_12 background and
   * 2131952097 the first 1_17 image, so the sets follow the string order of their names, which
   * places 1_17 before 1_2.
   */
  public static int background_1_17_smart_image_1 = 2131952097;

  public static int background_1_17_smart_image_2 = 2131952098;

  public static int background_1_17_smart_image_3 = 2131952099;

  public static int background_1_17_smart_image_4 = 2131952100;

  public static int background_1_17_smart_image_5 = 2131952101;

  public static int background_1_17_smart_image_6 = 2131952102;

  public static int background_1_17_smart_image_7 = 2131952103;

  public static int background_1_17_smart_image_8 = 2131952104;

  public static int background_1_17_smart_image_background = 2131952105;

  public static int background_1_2_smart_image_1 = 2131952106;

  public static int background_1_2_smart_image_2 = 2131952107;

  public static int background_1_2_smart_image_3 = 2131952108;

  public static int background_1_2_smart_image_4 = 2131952109;

  public static int background_1_2_smart_image_5 = 2131952110;

  public static int background_1_2_smart_image_6 = 2131952111;

  public static int background_1_2_smart_image_7 = 2131952112;

  public static int background_1_2_smart_image_8 = 2131952113;

  public static int background_1_2_smart_image_background = 2131952114;

  /**
   * The image, lottie and lottie-image entries are grouped by kind rather than by set, and each
   * kind lists 1_12, then 1_17, then 1_2.
   */
  public static int background_image_1_12 = 2131952115;

  public static int background_image_1_17 = 2131952116;

  public static int background_image_1_2 = 2131952117;

  public static int background_lottie_1_12 = 2131952118;

  public static int background_lottie_1_17 = 2131952119;

  public static int background_lottie_1_2 = 2131952120;

  public static int background_lottie_image_1_12 = 2131952121;

  public static int background_lottie_image_1_17 = 2131952122;

  public static int background_lottie_image_1_2 = 2131952123;

  public static int content_app_logo_image = 2131952879;

  public static int content_partner_image = 2131952880;

  private SmartImageResources() {}
}
