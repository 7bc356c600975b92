package tournament.resources;

/**
 * Named integer identifiers for tournament backgrounds, gradients and icons. The place icons one
 * through ten hold consecutive values from 2131234070 to 2131234079, but they follow the
 * alphabetical order of their names rather than place order, so ic_tournament_place_eight is
 * 2131234070 and ic_tournament_place_one is 2131234074.
 */
public final class TournamentResources {
  public static int background_banner_prize = 2131231273;

  public static int background_gradient_tournaments_type_gradient_bottom = 2131231283;

  public static int background_gradient_tournaments_type_gradient_top = 2131231284;

  public static int background_progress_circular = 2131231303;

  public static int background_rounded_stage = 2131231324;

  public static int background_timer_digit = 2131231332;

  public static int gradient_tournament_fixed = 2131232332;

  public static int ic_glyph_arrow_back_secondary = 2131232892;

  public static int ic_glyph_arrow_back_white = 2131232893;

  public static int ic_tournament = 2131234063;

  /**
   * Code that maps a place number to an icon cannot add the place to a base value; it must name
   * each field, because place two (2131234079) comes last and place one (2131234074) falls in the
   * middle.
   */
  public static int ic_tournament_place_eight = 2131234070;

  public static int ic_tournament_place_five = 2131234071;

  public static int ic_tournament_place_four = 2131234072;

  public static int ic_tournament_place_nine = 2131234073;

  public static int ic_tournament_place_one = 2131234074;

  public static int ic_tournament_place_seven = 2131234075;

  public static int ic_tournament_place_six = 2131234076;

  public static int ic_tournament_place_ten = 2131234077;

  public static int ic_tournament_place_three = 2131234078;

  public static int ic_tournament_place_two = 2131234079;

  public static int tournament_full_info_header_gradient = 2131234793;

  public static int tournament_full_info_header_gradient_bottom = 2131234794;

  public static int tournament_full_info_header_gradient_top = 2131234795;

  private TournamentResources() {}
}
