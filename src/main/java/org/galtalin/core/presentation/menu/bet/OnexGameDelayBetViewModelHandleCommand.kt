/*
 * Disables betting, requests this game's bet sum for the current account id (which may be null),
 * and passes it to betSumUpdater.
 */
package org.galtalin.core.presentation.menu.bet

internal suspend fun OnexGameDelayBetViewModel.runHandleCommand() {
    betAvailabilityUseCase.execute(false)
    val balance = currentBalance.value()
    val accountId = balance?.id
    val sum = gameBetUseCase(screenParams.gameParams.gameId, accountId)
    betSumUpdater.update(sum)
}
