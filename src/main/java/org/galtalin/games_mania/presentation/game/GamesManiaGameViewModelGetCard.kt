/*
 * Loads the card for the last known balance while loadingState is true. It stores the card as
 * currentCard and publishes it, with findPairs and the help-info flag, to the card flow and the
 * top-view state.
 */
package org.galtalin.games_mania.presentation.game

import kotlinx.coroutines.flow.update
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun GamesManiaGameViewModel.getCard() {
    loadingState.emit(true)
    // The card can only be requested for an existing balance
    val balance = gamesUseCase.balanceRepository.dataSource.lastBalance ?: throw BalanceNotExistException(-1L)
    val card = gamesUseCase.cardRepository.getCard(balance.id)
    gameStateUseCase.update(true)
    currentCard = card
    cardFlowEmit.emit(
        value = CardInfo(
            card,
            findPairs = findPairs,
            showCurrentHelpInfo = !isCurrentHelpInfoShown
        )
    )
    cardState.update { dynamicTopViewState ->
        dynamicTopViewState.copy(showHelpButton = card.showHelp)
    }
    // Set only after the card is published, so a play-if-possible command that arrives earlier is
    // ignored.
    isPlayAllowed = true
    loadingState.emit(false)
}
