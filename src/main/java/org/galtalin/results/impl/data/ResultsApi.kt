package org.galtalin.results.impl.data

import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import xi4.HistoryGame

/** The betting platform's results endpoints: today's games, finished games and favourite games. */
interface ResultsApi {
    fun results(): List<ResultGame>

    fun history(): List<HistoryGame>

    fun favorites(): Set<Long>

    /** Adds the game to the favourites or removes it; false when the backend refuses. */
    fun setFavorite(sportId: Long, gameId: Long, favorite: Boolean): Boolean
}

data class ResultGame(
    val itemId: Long,
    val sportId: Long,
    val gameId: Long,
    val subSportId: Long,
    val live: Boolean,
    val title: String,
    val score: String,
    val broadcastType: GameBroadcastType = GameBroadcastType.NONE,
)
