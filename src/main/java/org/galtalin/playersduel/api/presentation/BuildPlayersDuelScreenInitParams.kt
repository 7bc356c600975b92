package org.galtalin.playersduel.api.presentation

/** What the players duel screen of a game is opened with. */
data class BuildPlayersDuelScreenInitParams(val isLive: Boolean, val sportName: String, val sportId: Long, val gameId: Long)
