package org.galtalin.aggregator.impl.core.presentation

/** What happens to the game that the user opened from a casino list. */
sealed interface GameEvent

data object GameEventIdle : GameEvent
data object GameEventLoading : GameEvent
data object GameEventClick : GameEvent
data class GameEventData(val isCashOut: Boolean) : GameEvent
data class GameEventError(val cashback: Double) : GameEvent

/** What a game opened from the promo screen tells it. */
sealed interface AggregatorGameEvent

data object RetryGameEvent : AggregatorGameEvent
data object LoadingGameEvent : AggregatorGameEvent
data object DismissGameEvent : AggregatorGameEvent
data class ErrorGameEvent(val error: Throwable) : AggregatorGameEvent
data class MessageGameEvent(val message: String) : AggregatorGameEvent
