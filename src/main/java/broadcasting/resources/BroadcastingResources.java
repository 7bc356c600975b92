package broadcasting.resources;

/**
 * Named integer identifiers for a control-panel background and broadcasting icons, paired as play
 * and pause, to and from fullscreen or window, plus 2D and 3D zones; the icon values run
 * consecutively from 2131232508 to 2131232516.
 */
public final class BroadcastingResources {
  public static int background_control_panel = 2131231278;

  public static int ic_broadcasting_from_fullscreen = 2131232508;

  public static int ic_broadcasting_from_window = 2131232509;

  public static int ic_broadcasting_pause = 2131232510;

  public static int ic_broadcasting_play = 2131232511;

  public static int ic_broadcasting_stop = 2131232512;

  public static int ic_broadcasting_to_fullscreen = 2131232513;

  public static int ic_broadcasting_to_window = 2131232514;

  public static int ic_broadcasting_zone_2d = 2131232515;

  public static int ic_broadcasting_zone_3d = 2131232516;

  private BroadcastingResources() {}
}
