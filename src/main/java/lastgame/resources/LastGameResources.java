package lastgame.resources;

/**
 * Two public static integer identifiers: a card background and a team-logo placeholder.
 */
public final class LastGameResources {
  public static int last_game_card_background = 2131234254;

  public static int team_logo_placeholder = 2131234754;

  private LastGameResources() {}
}
