/*
 * Copies one game flow's values into the view model's state. The tag chosen at creation decides
 * which type each value is cast to. The details branch also starts a timer observer when a new
 * timer appears.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import cc4.QuickBetModel
import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.sportgame.core.domain.models.GameCommonModel
import org.galtalin.sportgame.core.domain.models.GameDetails
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

/** Puts one flow of the game into the state: [tag] 0 the common state, 1 the details, 2 quick bet. */
internal class ViewModelFlowCollector(private val viewModel: GameAdvancedViewModel, private val tag: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (tag) {
            // live and conditionType are set together, because copy does not derive live again
            // from conditionType.
            0 -> with(value as GameCommonModel) {
                viewModel.updateState {
                    it.copy(
                        live = live,
                        conditionType = if (live) GameConditionType.LIVE else GameConditionType.LINE,
                        champId = champId,
                        champName = champName,
                        subGames = subGames,
                        filters = filters,
                    )
                }
            }
            1 -> {
                val details = value as GameDetails
                // The previous details are read before the update, so the timer check compares
                // against the old timer.
                val previous = viewModel.state.value.details
                viewModel.updateState { it.copy(details = details) }
                // A timer observer starts only when the timer is present and differs from the last
                // one. For example, the same timer twice starts it once, and a timer going to null
                // starts nothing.
                if (details.timer != null && details.timer != previous?.timer) ObserveGameTimer(viewModel)(details.timer)
            }
            else -> with(value as QuickBetModel) {
                // Every tag other than 0 and 1 is read as a QuickBetModel.
                viewModel.updateState { it.copy(quickBetEnabled = enabled, quickBetHintVisible = hintVisible) }
            }
        }
    }
}
