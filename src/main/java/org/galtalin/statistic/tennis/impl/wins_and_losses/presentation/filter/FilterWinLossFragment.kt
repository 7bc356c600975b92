/*
 * The filter screen builds FilterWinLossViewModel with the same holder passed twice and the
 * router. It draws nothing until the view model emits its first event. After that it shows an OK
 * button, which applies the filter and closes the screen, and a single list with season rows
 * followed by match type rows, each ticked when picked. Tapping a row calls selectSeason or
 * selectMatchType, which emits a new event and so redraws the list.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.DelegateList
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.textDelegate
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.match_types.MatchTypesBottomSheetItemInflater
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.seasons.SeasonsBottomSheetItemInflater

/** The tennis wins and losses filter: a season and a match type, applied with the button. */
class FilterWinLossFragment : StatisticFragment() {
    /**
     * Private wrappers built from the FilterUi pairs (first is the id, second is whether it is
     * picked), so the type checks in the list can tell seasons and match types apart.
     */
    private class Season(val id: Int, val picked: Boolean)

    /**
     * Built from a match type pair in the same way: the name, then whether it is picked.
     */
    private class MatchType(val name: String, val picked: Boolean)

    val viewModel: FilterWinLossViewModel by viewModels {
        viewModelFactory {
            initializer {
                val holder = RepositoryHolder(component.statisticModule.winLossRepository)
                FilterWinLossViewModel(holder, holder, component.router)
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        // Returns early, leaving the column empty, while the view model has emitted no event.
        val filter = viewModel.events.collectAsState().value?.filter ?: return@StatisticColumn
        // Uses the platform's own OK string resource, read through the fragment.
        Button({ viewModel.apply() }, Modifier.testTag("win_loss_apply")) { Text(getString(android.R.string.ok)) }
        DelegateList(
            filter.seasons.map { Season(it.first, it.second) } + filter.matchTypes.map { MatchType(it.first, it.second) },
            textDelegate<Season>({ item, _, _ -> item is Season }, SeasonsBottomSheetItemInflater, { viewModel.selectSeason(it.id) }) { "${if (it.picked) "✓ " else ""}${it.id}" },
            textDelegate<MatchType>({ item, _, _ -> item is MatchType }, MatchTypesBottomSheetItemInflater, { viewModel.selectMatchType(it.name) }) {
                "${if (it.picked) "✓ " else ""}${it.name}"
            },
        )
    }
}

/**
 * Takes no arguments; the filter screen reads and writes shared repository state instead.
 */
class FilterWinLossScreen : Screen {
    override fun createFragment() = FilterWinLossFragment()
}
