package org.galtalin.onexuser.domain.entity.onexgame.configs

/** The games that the app runs natively, by their server game id. */
enum class OneXGamesType(val gameId: Long) {
    LUCKY_WHEEL(1L),
    APPLE_FORTUNE(2L),
    CRYSTAL(3L),
    DRAGONS_GOLD(4L),
    EASTERN_NIGHTS(5L),
    GAMES_MANIA(6L),
    AFRICAN_ROULETTE(7L),
    TILE_MATCHING(8L),
    DOMINO(9L),
    SPIN_AND_WIN(10L),
    LUCKY_CARD(11L);

    companion object {
        fun fromGameId(gameId: Long): OneXGamesType? = entries.firstOrNull { it.gameId == gameId }
    }
}
