/*
 * Starts the create animation, then reads balance, bet sum, bonus and game id from the create-game
 * scenario. It creates the game through the repository and hands the result to onGameCreated.
 */
package org.galtalin.dragons_gold.presentation.game

import animationstates.GameAnimationEvent
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun DragonsGoldGameViewModel.onCreateGame() {
    animationEventFlow.value = GameAnimationEvent
    val scenario = createGameScenario
    // A missing balance throws BalanceNotExistException(-1L) here, before any repository call or
    // bet lookup.
    val accountId = scenario.getBalanceUseCase()?.id ?: throw BalanceNotExistException(-1L)
    val balanceId = scenario.getBalanceUseCase()?.id ?: throw BalanceNotExistException(-1L)
    val betSum = scenario.getBetSumUseCase()
    val bonusId = scenario.getBonusUseCase().bonusId
    val gameId = scenario.getGameConfigUseCase.gamesRepository.gameConfig.gameType.gameId
    val gameState = scenario.createGameUseCase.repository.createGame(accountId, bonusId, balanceId, betSum, gameId)
    onGameCreated(gameState)
}
