package welnetia.resources;

/**
 * Named integer identifiers for animation frames: eight balls, eight sportsmen, an arrow, a dot
 * and a ball shadow. The ball frames run consecutively from 2131232454 to 2131232461 and the
 * sportsman frames from 2131233966 to 2131233973, though each frame is still its own field.
 */
public final class SportsAnimationResources {
  public static int ic_arrow = 2131232402;

  public static int ic_ball_1 = 2131232454;

  public static int ic_ball_2 = 2131232455;

  public static int ic_ball_3 = 2131232456;

  public static int ic_ball_4 = 2131232457;

  public static int ic_ball_5 = 2131232458;

  public static int ic_ball_6 = 2131232459;

  public static int ic_ball_7 = 2131232460;

  public static int ic_ball_8 = 2131232461;

  public static int ic_dot = 2131232742;

  public static int ic_shadow_ball = 2131233881;

  public static int ic_sportsman_1 = 2131233966;

  public static int ic_sportsman_2 = 2131233967;

  public static int ic_sportsman_3 = 2131233968;

  public static int ic_sportsman_4 = 2131233969;

  public static int ic_sportsman_5 = 2131233970;

  public static int ic_sportsman_6 = 2131233971;

  public static int ic_sportsman_7 = 2131233972;

  public static int ic_sportsman_8 = 2131233973;

  private SportsAnimationResources() {}
}
