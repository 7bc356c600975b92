/*
 * Turns each BroadcastInfo emission into screen state. When isBroadcast and isVisible are both
 * true, the state marks the broadcast active and shows the broadcasting card. Otherwise the card
 * follows the type reported by broadcastTypeProvider. Both paths store the new info and also write
 * the chosen card type to savedStateHandle.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import broadcast.BroadcastInfo
import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

internal class GameBroadcastCollector(
    private val viewModel: GameAdvancedViewModel
) {
    suspend operator fun invoke(broadcastInfo: BroadcastInfo) {
        if (broadcastInfo.isBroadcast && broadcastInfo.isVisible) {
            viewModel.stateHolder.b.update {
                updateBroadcastState(broadcastInfo, it)
            }
        } else {
            viewModel.stateHolder.b.update {
                updateInfoType(broadcastInfo, it)
            }
        }
    }

    private fun updateBroadcastState(
        info: BroadcastInfo,
        state: GameAdvancedState
    ): GameAdvancedState {
        val newState = state.copy(
            isBroadcastActive = true,
            broadcastInfo = info,
            currentCardType = InfoGameType.BROADCASTING
        )
        // The card type is saved inside the update lambda, so the saved value matches the state
        // built here.
        viewModel.savedStateHandle["KEY_CURRENT_CARD_TYPE"] = newState.currentCardType
        return newState
    }

    /**
     * isBroadcastActive keeps its previous value, so a broadcast marked active earlier stays
     * active here.
     */
    private fun updateInfoType(
        info: BroadcastInfo,
        state: GameAdvancedState
    ): GameAdvancedState {
        val currentType = viewModel.broadcastTypeProvider.currentType()
        // The when has no else, so it compiles only while it covers every GameBroadcastType: VIDEO
        // maps to the broadcasting card, ZONE to the zone card, and NONE clears the card to null.
        val newState = when (currentType) {
            GameBroadcastType.VIDEO -> {
                state.copy(
                    broadcastInfo = info,
                    currentCardType = InfoGameType.BROADCASTING
                )
            }

            GameBroadcastType.ZONE -> {
                state.copy(
                    broadcastInfo = info,
                    currentCardType = InfoGameType.ZONE
                )
            }

            GameBroadcastType.NONE -> {
                state.copy(
                    broadcastInfo = info,
                    currentCardType = null
                )
            }
        }
        viewModel.savedStateHandle["KEY_CURRENT_CARD_TYPE"] = newState.currentCardType
        return newState
    }
}
