package cardsuit.resources;

/**
 * Holds one integer identifier per card suit name, read as public static fields.
 */
public final class CardSuitResources {
  public static int ic_club = 2131232644;

  public static int ic_diamonds = 2131232717;

  public static int ic_heart = 2131233509;

  public static int ic_spade = 2131233939;

  private CardSuitResources() {}
}
