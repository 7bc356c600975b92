/*
 * Renders a team's championship statistic and rating chart as one mixed list. The view model is
 * built from the GAME_ID and ID arguments and from two repositories in the component's module.
 * When loading fails, a reload button appears above the list, and any items from an earlier
 * success stay visible. Each textDelegate pairs a condition and an inflater with a text formatter
 * for one item type, so the list can hold chips, name rows, position rows and chart points
 * together. TeamStatisticScreen stores the arguments this fragment reads.
 */
package org.galtalin.statistic.team.impl.team_statistic

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.Screen
import org.galtalin.statistic.common.presentation.DelegateList
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.textDelegate
import org.galtalin.statistic.statistic_core.presentation.adapters.TeamNetBottomSheetAdapterBottomSheetItemDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.adapters.TeamNetBottomSheetAdapterBottomSheetItemDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.ChipsAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.ChipsAdapterDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.CurrentAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.CurrentAdapterDelegateInflater
import org.galtalin.statistic.statistic_core.presentation.delegates.StageTableColorInfoAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.StageTableColorInfoAdapterDelegateInflater
import resources.R
import statisticitems.StageTableColorInfoItem
import statisticmodels.ChipsItem
import statisticmodels.CurrentItem
import statisticmodels.TeamNetBottomSheetItemModel

class TeamStatisticFragment : StatisticFragment() {
    val viewModel: TeamStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                // A missing game id becomes an empty string. A missing team id reads as 0, because
                // Bundle.getLong defaults to 0.
                TeamStatisticViewModel(args.getString(GAME_ID).orEmpty(), args.getLong(ID), module.teamChampStatisticRepository, module.teamRatingChartRepository)
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        // isError is cleared at the start of every load, so the button disappears as soon as it is
        // pressed.
        if (viewModel.isError.collectAsState().value) {
            // A manual reload asks for the rating chart only once, without retries. The test tag
            // lets UI tests find the button.
            Button({ viewModel.load(withRetry = false) }, Modifier.testTag("team_reload")) { Text(stringResource(R.string.statistic_error)) }
        }
        DelegateList(
            viewModel.items.collectAsState().value.orEmpty(),
            textDelegate<ChipsItem>(ChipsAdapterDelegateCondition(), ChipsAdapterDelegateInflater) { it.titles.joinToString(" | ") },
            textDelegate<CurrentItem>(CurrentAdapterDelegateCondition(), CurrentAdapterDelegateInflater) { "${it.currentName} (${it.earlierName})" },
            textDelegate<StageTableColorInfoItem>(StageTableColorInfoAdapterDelegateCondition(), StageTableColorInfoAdapterDelegateInflater) { it.positionInfo },
            textDelegate<TeamNetBottomSheetItemModel>(
                TeamNetBottomSheetAdapterBottomSheetItemDelegateCondition(), TeamNetBottomSheetAdapterBottomSheetItemDelegateInflater,
            ) { "${it.date}: ${it.rating}" },
        )
    }
}

/**
 * Opens the team statistic for the given game and team.
 */
class TeamStatisticScreen(private val gameId: String, private val teamId: Long) : Screen {
    override fun createFragment() = TeamStatisticFragment().apply {
        // Uses the same keys and types the fragment's initializer reads: a String game id and a
        // Long team id.
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.ID to teamId)
    }
}
