/*
 * Creates a new game from the active balance, bet sum, bonus and game type, then applies the
 * returned state.
 */
package org.galtalin.apple_fortune.presentation.game

import loading.LoadingEvent
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

suspend fun AppleFortuneGameViewModel.onCreateGame() {
    loadingState.value = LoadingEvent
    val scenario = createGameScenario
    // A missing active balance throws BalanceNotExistException, which stops creation before any
    // repository call.
    val balanceId = scenario.getActiveBalanceUseCase()?.id ?: throw BalanceNotExistException(-1L)
    val accountBalanceId = scenario.getActiveBalanceUseCase()?.id ?: throw BalanceNotExistException(-1L)
    val betSum = scenario.getBetSumUseCase()
    val bonusId = scenario.getBonusUseCase().bonusId
    val gameId = scenario.getGameIdUseCase.getGameTypeUseCase.gameTypeProvider.gameType.gameId
    // The arguments are passed by position, so their order must match createGame's parameter
    // order.
    val result = scenario.createGameUseCase.repository.createGame(
        balanceId,
        bonusId,
        accountBalanceId,
        betSum,
        gameId
    )
    applyCreatedGame(state = result)
}
