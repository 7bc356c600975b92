/*
 * Forwards a failure of the recommendations flow to handleError and emits nothing, so collection
 * of that flow then completes.
 */
package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.flow.FlowCollector

internal class FavoritesCategoryViewModelLoadRecommendation1_2(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable): Unit =
        with(viewModel) {
            this.handleError(throwable)
        }

}
