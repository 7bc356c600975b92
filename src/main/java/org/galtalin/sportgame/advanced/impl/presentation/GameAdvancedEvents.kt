package org.galtalin.sportgame.advanced.impl.presentation

import navigation.Screen
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType

data object QuickBetAction

data class Navigate(val screen: Screen)

data class Message(val text: String)

data class GameUiModel(val gameId: Long, val sportId: Long, val champId: Long)

/** The cards section's state: the cards in order and the selected one. */
data class CardsSectionUiState(val cards: List<Card>, val selectedGameType: InfoGameType?) {
    data class Card(val type: InfoGameType)
}
