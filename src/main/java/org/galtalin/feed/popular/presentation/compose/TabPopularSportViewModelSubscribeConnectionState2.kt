/*
 * Acts as the error handler for the connection state flow: it passes the throwable to the view
 * model's error handler with a callback that sets showPopUpError in state.
 */
package org.galtalin.feed.popular.presentation.compose

import fn.AdapterDelegateCondition
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TabPopularSportViewModelSubscribeConnectionState2(
    private val viewModel: TabPopularSportViewModel
) : AdapterDelegateCondition {
    override suspend fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        viewModel.errorHandler.handleError(throwable) {
            viewModel.stateHolder.b.update { it.copy(showPopUpError = true) }
        }
    }
}
