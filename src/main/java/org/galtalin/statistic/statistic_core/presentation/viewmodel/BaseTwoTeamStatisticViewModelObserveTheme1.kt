/*
 * Loads team images for the current game and sport in the given theme and stores them in the view
 * model state.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import org.galtalin.onexcore.themes.Theme
import kotlin.coroutines.cancellation.CancellationException

class BaseTwoTeamStatisticViewModelObserveTheme1 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (Theme) -> Unit {

    override suspend fun invoke(p1: Theme) {
        val stateId = BaseTwoTeamStatisticViewModel.STATE_ID
        val images = runCatching { viewModel.getTeamImagesUseCase(viewModel.gameId, viewModel.sportId, p1) }.getOrElse {
            // Cancellation is rethrown so it still propagates; any other failure returns early,
            // leaving the previous images in place.
            if (it is CancellationException) throw it
            return
        }
        viewModel.updateState(stateId) { it.copy(teamImages = images) }
    }
}
