/*
 * Polls the universal game api and turns each response into a UI state. That state holds the
 * response, its discipline, the list items for that discipline and, for card cricket, both hands
 * with flags for which one changed. The loop runs in viewModelScope, so it ends when the view
 * model is cleared. A failed call is dropped, and the next poll follows after the same delay.
 */
package org.galtalin.cyber.game.universal.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cardcricket.CardCricketHandUiModel
import cyberpokermodel.CyberPokerItem
import dartslivemodel.DartsLiveItem
import dicemodel.CyberDiceItem
import dicepokermodel.DicePokerItem
import durakmodel.CyberDurakItem
import fatalfurymodel.FatalFuryStatisticsItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.galtalin.cyber.game.universal.impl.data.UniversalGameApi
import org.galtalin.cyber.game.universal.impl.data.UniversalGameResponse
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType.*
import tennisstats.PlayersDuelViewModel
import tennisstats.ShowTestBannerToggled
import tictactoe.ErrorMessageEvent

/**
 * type is null for a sport id none of the disciplines has.
 */
data class CyberUniversalGameUiState(
    val game: UniversalGameResponse,
    val type: UniversalGameType?,
    val items: List<Any>,
    val cricketHand: CardCricketHandUiModel?,
)

/** Loads the game's state every [REFRESH_MS] while the screen is open; a failed load keeps the last state. */
class CyberUniversalGameViewModel(private val gameId: Long, private val sportId: Long, private val api: UniversalGameApi) : ViewModel() {
    private val mutableState = MutableStateFlow<CyberUniversalGameUiState?>(null)
    val state: StateFlow<CyberUniversalGameUiState?> = mutableState

    init {
        viewModelScope.launch {
            while (true) {
                // The previous response is passed in so card cricket can tell which hand changed.
                runCatching { api.gameState(gameId, sportId) }.onSuccess { mutableState.value = uiState(it, mutableState.value?.game) }
                // The delay starts after each call, so polls are the call's duration plus three
                // seconds apart.
                delay(REFRESH_MS)
            }
        }
    }

    private fun uiState(game: UniversalGameResponse, previous: UniversalGameResponse?): CyberUniversalGameUiState {
        // An unknown sport id gives a null type, no items and no field.
        val type = UniversalGameType.of(game.sportId)
        val (opponents, score, hands) = Triple(game.opponents, game.score, game.hands)
        val items = when (type) {
            CYBER_POKER -> listOf(CyberPokerItem(opponents, score, hands))
            DARTS_LIVE -> listOf(DartsLiveItem(opponents, score, hands))
            DICE -> listOf(CyberDiceItem(opponents, score, hands))
            DICE_POKER -> listOf(DicePokerItem(opponents, score, hands))
            DURAK -> listOf(CyberDurakItem(opponents, score, hands))
            // Only the first statistics entry's values are used; none gives an empty list.
            FATAL_FURY -> listOf(FatalFuryStatisticsItem(opponents, score, game.statistics.firstOrNull()?.second.orEmpty()))
            // A header with the two opponents, then one row per statistics entry, which needs two
            // values for the two sides.
            SYNTHETIC_TENNIS -> listOf(PlayersDuelViewModel(opponents[0], opponents[1])) +
                game.statistics.map { (title, values) -> ShowTestBannerToggled(title, values[0], values[1]) }
            TIC_TAC_TOE -> listOf(ErrorMessageEvent(opponents, score))
            else -> emptyList()
        }
        // Hands are compared as joined text, and a flag is true only when a previous response
        // exists and that hand's text differs. For example, [3,5],[2] followed by [3,5],[4] flags
        // only the second hand; the first poll flags neither.
        val cricketHand = if (type == CARD_CRICKET) {
            val cards = hands.map { it.joinToString() }
            val before = previous?.hands?.map { it.joinToString() }
            CardCricketHandUiModel(cards[0], cards[1], before != null && before[0] != cards[0], before != null && before[1] != cards[1])
        } else {
            null
        }
        return CyberUniversalGameUiState(game, type, items, cricketHand)
    }

    companion object {
        const val REFRESH_MS = 3_000L
    }
}
