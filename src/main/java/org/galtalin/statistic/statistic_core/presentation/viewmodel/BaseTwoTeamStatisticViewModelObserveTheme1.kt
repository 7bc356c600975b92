package org.galtalin.statistic.statistic_core.presentation.viewmodel

import org.galtalin.onexcore.themes.Theme

/**
 * Suspend callback receiving each Theme value for the given view model.
 */
class BaseTwoTeamStatisticViewModelObserveTheme1 (
    private val viewModel: BaseTwoTeamStatisticViewModel
) : suspend (Theme) -> Unit {

    override suspend fun invoke(p1: Theme) {
        val stateId = BaseTwoTeamStatisticViewModel.STATE_ID
        val images = runCatching { viewModel.getTeamImagesUseCase(viewModel.gameId, viewModel.sportId, p1) }.getOrDefault(emptyList())
        viewModel.updateState(stateId) { it.copy(teamImages = images) }
    }
}
