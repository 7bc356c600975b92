package org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels

import org.galtalin.ui_core.viewcomponents.views.scrollable_table.scrollable.models.UiPanelModel

import statisticstates.SuccessEvent

/** Publishes the loaded panel as the success state, like the view model's onSuccessState. */
internal class SelectorSelectedHandler(
    private val viewModel: PlayersStatisticViewModel
) : (UiPanelModel) -> Unit {

    override fun invoke(panelModel: UiPanelModel) {
        // Overwrites whatever content state was set before, so the last panel delivered stays
        // published.
        viewModel.contentState.value = SuccessEvent(panelModel)
    }
}
