/*
 * Maps names to fixed integer identifiers through public static fields that code reads by name;
 * the values rise in step with the names' alphabetical order, so bet_info_background (2131231381)
 * sits just below bg_live_indicator (2131231416).
 */
package betting.resources;

public final class BettingResources {
  public static int bet_info_background = 2131231381;

  public static int bg_live_indicator = 2131231416;

  public static int bottom_rounded_event_background = 2131231509;

  public static int default_square_background = 2131231926;

  public static int edit_coupon_bottom_sheet_background = 2131232049;

  public static int edit_coupon_bottom_sheet_shadow = 2131232050;

  public static int expandable_header_expanded_background = 2131232147;

  public static int ic_powerbet_arrow_down = 2131233723;

  public static int ic_status_check = 2131233991;

  public static int left_bottom_rounded_edit_event_market_corner = 2131234257;

  public static int menu_divider_drawable = 2131234353;

  public static int right_bottom_rounded_edit_event_market_corner = 2131234522;

  /**
   * The private constructor keeps this holder from being instantiated.
   */
  private BettingResources() {}
}
