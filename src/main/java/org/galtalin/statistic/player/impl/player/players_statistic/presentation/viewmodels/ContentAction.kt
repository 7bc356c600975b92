package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import kotlinx.coroutines.CoroutineScope
import org.galtalin.ui_core.viewcomponents.views.scrollable_table.scrollable.models.UiPanelModel

/**
 * Shows the selected tab's table, only the selected team's players when a team is selected. [tag] 1 is a
 * tab's content, any other a selector's.
 */
internal class ContentAction(
    private val viewModel: PlayersStatisticViewModel,
    private val tag: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val statistic = viewModel.getPlayersStatisticUseCase.repository.localDataSource.statistic ?: return
        val table = statistic.tables.getOrNull(viewModel.selectedTabPosition) ?: return
        val teamId = viewModel.selectedTeamId.value
        val panel = UiPanelModel(table.columns, table.rows.filter { teamId == null || it.teamId == teamId }.map { it.cells })
        if (tag == 1) TabSelectedHandler(viewModel)(panel) else SelectorSelectedHandler(viewModel)(panel)
    }
}
