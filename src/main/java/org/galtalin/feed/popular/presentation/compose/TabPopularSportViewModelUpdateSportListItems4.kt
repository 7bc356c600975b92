/*
 * Handles a sport list failure by printing the stack trace and replacing the items state with an
 * ErrorState that holds the throwable.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import popularstate.ErrorState

internal class TabPopularSportViewModelUpdateSportListItems4(
    private val viewModel: TabPopularSportViewModel
) {
    suspend fun invoke(e: Throwable) {
        e.printStackTrace()
        viewModel.stateHolder.b.update { it.copy(items = ErrorState(e)) }
    }
}
