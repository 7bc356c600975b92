/*
 * Cancels the view model's content, game-loading and connection jobs. The throwable is ignored, so
 * teardown runs whether the flow ended normally or failed.
 */
package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class FavoritesCategoryViewModelGetFavoriteContentUiState2(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (FlowCollector<*>, Throwable?) -> Unit {

    private fun cancelJob(job: Job?) {
        // Null or already cancelled jobs are skipped.
        if (job == null || job.isCancelled) return
        job.cancel()
    }

    /**
     * This extension is picked only for nullable receivers; inside cancelJob the smart-cast Job
     * resolves to the member cancel, so there is no recursion.
     */
    private fun Job?.cancel() {
        cancelJob(this)
    }

    override suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable?): Unit =
        with(viewModel) {
            contentJob.cancel()
            loadGamesJob.cancel()
            connectionJob.cancel()
        }

}
