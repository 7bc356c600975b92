package more.resources;

/**
 * Holds a single named integer identifier in a non-instantiable holder.
 */
public final class MoreResources {
  public static int ic_more = 2131233628;

  private MoreResources() {}
}
