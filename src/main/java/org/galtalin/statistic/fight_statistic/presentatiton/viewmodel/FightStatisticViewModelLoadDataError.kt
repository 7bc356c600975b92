/*
 * On a load failure it cancels any shimmer job, then hands the error to errorHandler, whose
 * callback shows the screen's error state.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

internal class FightStatisticViewModelLoadDataError(private val viewModel: FightStatisticViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.shimmerJob?.cancel()
        viewModel.errorHandler.handleError(error) { _, _ -> viewModel.showErrorState(error) }
    }

}
