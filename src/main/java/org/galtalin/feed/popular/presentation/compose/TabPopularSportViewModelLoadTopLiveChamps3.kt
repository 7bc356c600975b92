/*
 * Handles a successful top live championships load: hands the list to the delegate first, then
 * publishes the same list as a success state.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import popularstate.SuccessState
import topchamps.TopLiveChamp

internal class TabPopularSportViewModelLoadTopLiveChamps3(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(list: List<TopLiveChamp>) {
        viewModel.topLiveChampsDelegate.updateChamps(list, true)
        // update retries the copy atomically, so concurrent writers to other state fields are not
        // lost.
        viewModel.stateHolder.b.update {
            it.copy(topLiveChampsViewState = SuccessState(list))
        }
    }
}
