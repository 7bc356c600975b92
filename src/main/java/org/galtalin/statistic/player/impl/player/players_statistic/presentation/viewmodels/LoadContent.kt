package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import kotlinx.coroutines.CoroutineScope

import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticRepositoryImpl

import statisticmappers.toTabs

/**
 * Loads the players statistic and selects the given tab, or shows the empty state
 * when the statistic has no tabs.
 */
internal class LoadContent(
    private val viewModel: PlayersStatisticViewModel,
    private val tabPosition: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException unless the repository is
        // PlayersStatisticRepositoryImpl.
        val repository = viewModel.getPlayersStatisticUseCase.repository as PlayersStatisticRepositoryImpl
        val statistic = repository.getPlayersStatistic(viewModel.gameId)
        if (statistic.toTabs().isEmpty()) {
            viewModel.showEmptyState()
        } else {
            // Set only when tabs exist, so an empty statistic keeps the previous selection.
            viewModel.selectedTabPosition = tabPosition
            viewModel.runContentAction(ContentAction(viewModel, 1))
        }
    }
}
