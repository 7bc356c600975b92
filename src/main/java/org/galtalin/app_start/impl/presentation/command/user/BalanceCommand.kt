package org.galtalin.app_start.impl.presentation.command.user

import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.onexcore.utils.ext.runWithRetry

internal suspend fun BalanceCommand.execute() {
    // Guests skip the balance update and complete at once.
    if (!authorizedProvider.isAuthorized()) {
        state.value = CommandState.COMPLETED
        return
    }

    runWithRetry(
        useCaseName = "updateUserBalancesUseCase",
        retryCount = 5L
    ) {
        updateUserBalancesUseCase()
    }.getOrThrow()
    state.value = CommandState.COMPLETED
}
