package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import kotlinx.coroutines.CoroutineScope

/** Sends the key of the selected tab to the info icon events. */
internal class OnInfoIconClicked(
    private val viewModel: PlayersStatisticViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val tabKey = viewModel.getTabKey(viewModel.selectedTabPosition)
        // An empty key sends nothing, so tabs without a key produce no info event.
        if (tabKey.isNotEmpty()) {
            viewModel.infoIconEvents.send(tabKey)
        }
    }
}
