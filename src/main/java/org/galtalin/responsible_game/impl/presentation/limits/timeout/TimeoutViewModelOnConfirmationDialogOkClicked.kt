/*
 * Turns on loading and fetches TIMEOUT limits for the selected limit's id. If none exist it
 * reports EmptyLimitsAction; otherwise it pauses, then dispatches a prepared batch.
 */
package org.galtalin.responsible_game.impl.presentation.limits.timeout

import kotlinx.coroutines.delay
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.responsible_game.impl.domain.models.LimitTypeEnum

internal suspend fun TimeoutViewModel.onConfirmationDialogOkClicked() {
    loading.value = true
    val limits = getLimitsUseCase.getLimits(selectedLimit.value.id, LimitTypeEnum.TIMEOUT)
    if (limits.isEmpty()) {
        this.onAction(EmptyLimitsAction)
    } else {
        // Suspends for 3500 ms (3.5 seconds) before the batch is built; if the coroutine is
        // cancelled during this wait, nothing is dispatched.
        delay(3500L)
        GamesListPresentationUtils.createBatch(contextProvider, contextProvider).run {
            prepare()
            // Hands every entry of the batch to its dispatcher
            actions.forEach { dispatcher.dispatch(it.key, it.value) }
        }
    }
}
