package org.galtalin.aggregator.impl.core.presentation

/** What happens to the game that the user opened from a casino list. */
sealed interface GameEvent

data object GameEventIdle : GameEvent
data object GameEventLoading : GameEvent
data object GameEventClick : GameEvent
data class GameEventData(val isCashOut: Boolean) : GameEvent
data class GameEventError(val cashback: Double) : GameEvent
