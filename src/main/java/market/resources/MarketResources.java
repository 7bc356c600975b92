package market.resources;

/**
 * Holds three named integer identifiers as public static fields; the class cannot be instantiated.
 */
public final class MarketResources {
  public static int ic_popular = 2131233716;

  public static int insight_indicator = 2131234208;

  public static int market_categories_indicator = 2131234339;

  private MarketResources() {}
}
