/*
 * Holds the game screen's state as StateFlows that screens and use cases read and write. load
 * fills game and markets from api in one step; the other flows are written by their callers.
 */
package org.galtalin.sportgame.core.data

import kotlinx.coroutines.flow.MutableStateFlow
import markets.MarketsEmpty
import markets.MarketsError
import markets.MarketsEvent
import markets.MarketsLoaded
import markets.MarketsLoading
import scoremode.ScoreMode

/** The game that the game screen shows, loaded from [api], and the user's choices about it. */
class SportGameRepository(val api: SportGameApi) {
    val game = MutableStateFlow<GameResponse?>(null)
    /**
     * Starts as MarketsLoading until the first load.
     */
    val markets = MutableStateFlow<MarketsEvent>(MarketsLoading)
    val favoriteTeams = MutableStateFlow<List<Long>>(emptyList())
    val insights = MutableStateFlow<List<String>>(emptyList())
    val quickBetEnabled = MutableStateFlow(false)
    val quickBetHintVisible = MutableStateFlow(true)
    val autoAcceptEnabled = MutableStateFlow(false)
    val scoreMode = MutableStateFlow(ScoreMode.FULL)
    val allMarketsExpanded = MutableStateFlow(true)
    val allSubGamesExpanded = MutableStateFlow(false)
    val lineStatistic = MutableStateFlow<List<String>>(emptyList())
    val matchReview = MutableStateFlow<List<String>>(emptyList())
    val stadium = MutableStateFlow<List<String>>(emptyList())

    /** Loads the game and its markets of [categoryId] (all when null); null when the game is gone. */
    fun load(gameId: Long, categoryId: Long?): GameResponse? {
        // Reset to loading before the blocking api call, so collectors see loading while it runs.
        markets.value = MarketsLoading
        val response = api.game(gameId)
        game.value = response
        // With categoryId 5 only the markets of category 5 remain; null keeps them all.
        val shown = response?.markets?.filter { categoryId == null || it.categoryId == categoryId }
        // A missing game becomes an error; no matching market means empty; otherwise the market
        // names are listed.
        markets.value = when {
            response == null -> MarketsError(NoSuchElementException("game $gameId"))
            shown.isNullOrEmpty() -> MarketsEmpty
            else -> MarketsLoaded(shown.map { it.name })
        }
        return response
    }

    /**
     * Clears only while that game is still the current one, so clearing an earlier game does not
     * wipe a newer one.
     */
    fun clear(gameId: Long) {
        if (game.value?.id == gameId) game.value = null
    }
}
