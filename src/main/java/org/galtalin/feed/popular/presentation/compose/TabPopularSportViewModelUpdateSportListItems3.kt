/*
 * Stores each successfully received sport list in view state as a SuccessState, replacing the
 * previous items state.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import popularstate.SuccessState
import sportlist.SportListItem

internal class TabPopularSportViewModelUpdateSportListItems3(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(items: List<SportListItem>) {
        viewModel.stateHolder.b.update { it.copy(items = SuccessState(items)) }
    }
}
