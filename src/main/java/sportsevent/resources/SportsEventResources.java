package sportsevent.resources;

/**
 * Named integer identifiers for event-screen backgrounds and icons, each a public static field
 * read by name. The fields are not final, so they are not compile-time constants, and callers read
 * the current value rather than an inlined copy.
 */
public final class SportsEventResources {
  public static int bg_event_time = 2131231400;

  public static int bg_expand_btn = 2131231401;

  public static int bg_football_field = 2131231404;

  public static int bg_penalty_beating = 2131231422;

  public static int bg_penalty_expected = 2131231423;

  public static int bg_rounded_corner_4 = 2131231439;

  public static int bg_rounded_corner_4_end = 2131231440;

  public static int bg_rounded_corner_4_start = 2131231441;

  public static int bg_rounded_corner_8 = 2131231443;

  public static int bg_timer_text = 2131231487;

  public static int bg_winner_indicate = 2131231496;

  public static int ic_arrow_collaps_8 = 2131232407;

  public static int ic_arrow_expand_8 = 2131232418;

  public static int ic_assist = 2131232434;

  public static int ic_favorite_star_checked = 2131232779;

  /**
   * Checked and unchecked stars are distinct entries, so code that shows a favorite state selects
   * one of the two names.
   */
  public static int ic_favorite_star_unchecked = 2131232781;

  public static int ic_inning_period = 2131233572;

  public static int ic_red_card_16_new = 2131233765;

  public static int ic_zoom = 2131234187;

  private SportsEventResources() {}
}
