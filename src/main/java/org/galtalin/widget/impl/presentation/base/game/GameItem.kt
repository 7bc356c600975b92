/*
 * A closed set of states a games widget source emits through stateFlow, so a when over them needs
 * no else branch.
 */
package org.galtalin.widget.impl.presentation.base.game

import kotlinx.coroutines.flow.Flow
import widgetgames.WidgetGame

sealed interface GameItem

data class DataState(val games: List<WidgetGame>) : GameItem

data object EmptyGames : GameItem

data object AuthRequired : GameItem

data class GameUpdateEvent(val startDate: String, val endDate: String) : GameItem

fun interface GameStateSource {
    fun stateFlow(): Flow<GameItem>
}
