/*
 * When the user is authorized and a balance was chosen before, compares it with the current
 * history balance and resets and reloads history if the id differs.
 */
package org.galtalin.bethistory.history.presentation


internal suspend fun HistoryViewModel.updateBalanceIfNeeded1() {
    val isAuthorized = authorizationCheck.isAuthorized()
    val prevSelected = lastBalanceSelected
    // The stored selection is cleared before the early return, so it happens even when
    // unauthorized or nothing was chosen.
    betHistoryInteractor.historyRepository.localDataSource.selectedBalance = null

    if (!isAuthorized || prevSelected == null) {
        return
    }

    val newSelected = getHistoryBalanceScenario.getBalance()

    // The history screen balance changed elsewhere: reset and reload the history.
    if (newSelected.id != prevSelected.id) {
        resetHistory()
        loadHistory()
    }
}
