package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import org.galtalin.statistic.player.impl.player.players_statistic.data.repositories.PlayersStatisticRepositoryImpl
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderState
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderSuccessState

import statisticmodels.StatisticParams

/**
 * Collects the header state: on the first loaded header it stores the statistic
 * parameters and loads the first tab, otherwise it shows the empty state.
 */
internal class CollectHeaderState(
    private val viewModel: PlayersStatisticViewModel
) : suspend (HeaderState) -> Unit {

    override suspend fun invoke(headerState: HeaderState) {
        if (headerState is HeaderSuccessState) {
            // Runs only while no content job exists, so later successful headers neither reload
            // content nor reset the tab to 0.
            if (viewModel.contentJob == null) {
                val header = headerState.header
                val firstTeamId = header.firstTeam.id
                val secondTeamId = header.secondTeam.id
                // The cast throws ClassCastException if the use case holds any other repository
                // type.
                val repository = viewModel.setStatisticParamsUseCase.repository as PlayersStatisticRepositoryImpl
                repository.localDataSource.params = StatisticParams(firstTeamId, secondTeamId)
                viewModel.loadContent(0)
            }
        } else {
            // Any non-success header shows the empty state, even after content has loaded.
            viewModel.showEmptyState()
        }
    }
}
