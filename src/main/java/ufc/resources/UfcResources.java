package ufc.resources;

/**
 * Four named integer identifiers for fighter-status icons, held as public static fields in a
 * non-instantiable class.
 */
public final class UfcResources {
  public static int ic_ufc_champion = 2131234090;

  public static int ic_ufc_newcomer = 2131234091;

  public static int ic_ufc_temporary_champion = 2131234092;

  public static int ic_ufc_top_rank = 2131234093;

  private UfcResources() {}
}
