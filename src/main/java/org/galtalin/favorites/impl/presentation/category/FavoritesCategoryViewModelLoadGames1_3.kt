/*
 * Forwards a failure of the favorite games flow to the view model's handleError. It emits nothing
 * in its place, so the flow then completes.
 */
package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.flow.FlowCollector

internal class FavoritesCategoryViewModelLoadGames1_3(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<*>,
        throwable: Throwable
    ): Unit = with(viewModel) {
        this.handleError(throwable)
    }

}
