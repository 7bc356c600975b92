/*
 * Carries the ids and flags a game screen needs when another screen opens it. enabled has no
 * default and must always be given.
 */
package org.galtalin.sportgame.navigation.api.presentation

import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

/** What a game screen opened from another screen (the simulation, a result card) needs. */
data class GameScreenGeneralParams(
    val gameId: Long,
    val sportId: Long,
    val champId: Long = 0,
    val title: String = "",
    val enabled: Boolean,
    val subGameId: Long = 0,
    val live: Boolean = false,
    val broadcastType: GameBroadcastType = GameBroadcastType.NONE,
) {
    /**
     * Sets only gameId, sportId, champId and enabled. title, subGameId, live and broadcastType
     * keep their constructor defaults, and enabled stays false unless set.
     */
    class Builder {
        var gameId: Long = 0
        var sportId: Long = 0
        var champId: Long = 0
        var enabled: Boolean = false

        fun build() = GameScreenGeneralParams(gameId = gameId, sportId = sportId, champId = champId, enabled = enabled)
    }
}
