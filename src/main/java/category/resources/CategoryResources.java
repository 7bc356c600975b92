package category.resources;

/**
 * Exposes two named integer identifiers as public static, non-final fields.
 */
public final class CategoryResources {
  public static int bg_top_items_rv = 2131231488;

  public static int category_aggregator_placeholder = 2131231541;

  private CategoryResources() {}
}
