package org.galtalin.sportgame.navigation.api.presentation

/** What a game screen opened from another game screen (the simulation) needs. */
data class GameScreenGeneralParams(
    val gameId: Long,
    val sportId: Long,
    val champId: Long = 0,
    val title: String = "",
    val enabled: Boolean,
) {
    class Builder {
        var gameId: Long = 0
        var sportId: Long = 0
        var champId: Long = 0
        var enabled: Boolean = false

        fun build() = GameScreenGeneralParams(gameId = gameId, sportId = sportId, champId = champId, enabled = enabled)
    }
}
