/*
 * Handles daily task update results but reacts only to UpdateStatusError, which the when statement
 * matches; every other result type passes through untouched.
 */
package org.galtalin.aggregator.impl.promo.presentation

import dailytask.UpdateStatusError
import dailytask.UpdateStatusResult
import promo.ShowMessage
import resources.R

internal class ObserveUpdateStatusCollector(
    private val viewModel: AggregatorPromoViewModel,
) {

    operator fun invoke(status: UpdateStatusResult) {
        when (status) {
            is UpdateStatusError -> {
                // Stops any running update job before the message is shown; the safe call skips
                // this when no job exists.
                viewModel.updateJob?.cancel()
                val bonusError =
                    viewModel.resourceManager.getString(R.string.daily_task_update_error)
                viewModel.emitAction(ShowMessage(bonusError))
            }
        }
    }
}
