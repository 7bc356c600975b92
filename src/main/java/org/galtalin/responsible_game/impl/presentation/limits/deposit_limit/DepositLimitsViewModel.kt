/*
 * Sends one deposit limit through SetLimitUseCase and reacts to the result. Errors go to
 * GamblingExamStore and open the exam-required screen. Pending items exit after a pause. Otherwise
 * LimitAppliedEvent goes to the router. Navigation is queued in a command buffer over the router,
 * then dispatched.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit

import gamblingexam.GamblingExamStore
import kotlinx.coroutines.delay
import limits.LimitItem
import navigation.Router
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.responsible_game.impl.domain.models.LimitTypeEnum
import org.galtalin.responsible_game.impl.domain.usecase.limits.SetLimitUseCase
import screens.ResponsibleGameScreens

class DepositLimitsViewModel(
    private val errorCallback: ErrorCallback,
    private val limitsUseCase: SetLimitUseCase,
    private val gamblingExamStore: GamblingExamStore,
    private val router: Router,
) {
    suspend fun emitError(errorMessage: DepositLimitsErrorMessage) {
        errorCallback.onError(errorMessage)
    }

    suspend fun onLimitSet(limitValue: Int, limitType: Int) {
        // The Int parameter is shadowed by the enum here, so only the enum's id reaches the
        // LimitItem.
        val limitType = LimitTypeEnum.fromValue(limitType)
        val result = limitsUseCase.invoke(
            listOf(
                LimitItem(
                    value = limitValue,
                    limitType = limitType.id,
                )
            )
        )
        // Errors take precedence: pending is checked only when errors is empty, and
        // LimitAppliedEvent is sent only when both are empty.
        if (result.errors.isNotEmpty()) {
            gamblingExamStore.invoke(result.errors)
            // navigateTo only queues; nothing reaches the router until the loop hands each pending
            // command to the buffer's executor.
            val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
            commands.navigateTo(ResponsibleGameScreens.ExamRequiredEvent())
            // dispatch the queued navigation commands
            for (command in commands.pendingCommands) {
                commands.executor.execute(command.target, command.payload)
            }
        } else if (result.pending.isNotEmpty()) {
            // Waits 3500 ms before exiting; if the coroutine is cancelled during the delay, no
            // exit is dispatched.
            delay(3500)
            val commands = GamesListPresentationUtils.createCommandBuffer(router, router)
            commands.exit()
            // dispatch the queued navigation commands
            for (command in commands.pendingCommands) {
                commands.executor.execute(command.target, command.payload)
            }
        } else {
            sendEvent(LimitAppliedEvent)
        }
    }

    private fun sendEvent(event: Any) {
        router.send(event)
    }

}
