/*
 * Runs a deposit limit action through DepositLimitUseCase, then closes the screen by queuing an
 * exit in a command buffer over the router and dispatching each queued command.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit

import navigation.Router
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.responsible_game.impl.domain.models.LimitActionParams
import org.galtalin.responsible_game.impl.domain.usecase.limits.DepositLimitUseCase

class DepositLockScreenViewModel(
    private val errorCallback: ErrorCallback,
    private val limitsUseCase: DepositLimitUseCase,
    private val router: Router,
) {

    suspend fun emitError(errorMessage: String) {
        errorCallback.onError(errorMessage)
    }

    suspend fun setLimitAction(action: LimitActionParams) {
        // The use case result is not read; the exit is queued only after invoke returns, so if it
        // throws, the screen stays open.
        limitsUseCase.invoke(action)
        val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
        commands.exit()
        // dispatch the queued navigation commands
        for (command in commands.pendingCommands) {
            commands.executor.execute(command.target, command.payload)
        }
    }

}
