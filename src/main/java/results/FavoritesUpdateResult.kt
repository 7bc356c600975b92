/*
 * Favorites split into line, live and recommended games, plus an error flag and an empty-state
 * flag.
 */
package results

import games.GameModel

data class FavoritesUpdateResult(
    val lineGames: List<GameModel>,
    val liveGames: List<GameModel>,
    val recommendedGames: List<GameModel>,
    val hasError: Boolean,
    val showEmptyState: Boolean,
)
