package tshirt.resources;

/**
 * Named integer identifiers for t-shirt icons by colour and pattern, plus ic_cycling and
 * ic_unknown_tshirt; each colour is its own field, so mapping a colour to an icon means naming the
 * field rather than computing an offset.
 */
public final class TshirtResources {
  public static int ic_black_tshirt = 2131232489;

  public static int ic_blue_polka_dot_tshirt = 2131232490;

  public static int ic_blue_tshirt = 2131232491;

  public static int ic_cycling = 2131232707;

  public static int ic_green_tshirt = 2131233508;

  public static int ic_orange_tshirt = 2131233687;

  public static int ic_pink_tshirt = 2131233706;

  public static int ic_red_polka_dot_tshirt = 2131233771;

  public static int ic_red_tshirt = 2131233772;

  public static int ic_unknown_tshirt = 2131234095;

  public static int ic_white_tshirt = 2131234162;

  public static int ic_yellow_tshirt = 2131234186;

  private TshirtResources() {}
}
