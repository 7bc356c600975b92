/*
 * Refreshes the user's balances as a start-up command, retrying the refresh and completing only
 * when it succeeds or no user is signed in.
 */
package org.galtalin.app_start.impl.presentation.command.user

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.onexcore.utils.ext.runWithRetry
import org.galtalin.app_start.impl.presentation.command.user.execute as runBalance

internal suspend fun BalanceCommand.execute() {
    // A signed-out user has no balances to refresh, so the command completes without calling the
    // use case.
    if (!authorizedProvider.isAuthorized()) {
        state.value = CommandState.COMPLETED
        return
    }

    // getOrThrow rethrows a failed result after the retries, so COMPLETED is then never set and
    // the caller gets the exception.
    runWithRetry(
        useCaseName = "updateUserBalancesUseCase",
        retryCount = 5L
    ) {
        updateUserBalancesUseCase()
    }.getOrThrow()
    state.value = CommandState.COMPLETED
}

/** Refreshes the signed-in user's balances. */
class BalanceCommand(
    val authorizedProvider: AuthorizedProvider,
    val updateUserBalancesUseCase: suspend () -> Unit,
) : BaseCommand() {
    val state get() = commandState

    override suspend fun execute(coroutineScope: CoroutineScope) = runBalance()
}
