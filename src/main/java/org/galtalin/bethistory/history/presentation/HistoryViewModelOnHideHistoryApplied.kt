/*
 * Saves the hidden-bets time type under the current balance id, then runs
 * onHideHistoryAppliedInner on the IO dispatcher.
 */
package org.galtalin.bethistory.history.presentation

import kotlinx.coroutines.withContext

import org.galtalin.bethistory.domain.model.TimeTypeModel
import org.galtalin.onexcore.BadDataArgumentsException

internal suspend fun HistoryViewModel.onHideHistoryApplied(type: TimeTypeModel) {
    val balance = currentBalance
    // With no current balance, reports BadDataArgumentsException and stops.
    if (balance == null) {
        errorHandler.handleError(BadDataArgumentsException())
        return
    }

    hideHistoryUseCase.repository.updateHiddenBetsTimeType(type, balance.id)

    withContext(dispatchers.io) {
        onHideHistoryAppliedInner()
    }
}
