/*
 * Shows a team's upcoming games. The fragment builds TeamFeatureMatchViewModel from its arguments
 * and from the component's module, then renders the view model's state as an error text, an empty
 * text, a clickable list, or a loading text. TeamFeatureMatchScreen creates the fragment and
 * stores the game id and team id under the same keys the fragment reads back. Clicks on list rows
 * are forwarded to the view model, which handles navigation.
 */
package org.galtalin.statistic.team.impl.team_future_match.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.Dispatchers
import navigation.Screen
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.common.presentation.DelegateList
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.textDelegate
import org.galtalin.statistic.statistic_core.presentation.delegates.UpcomingEventsAdapterDelegateCondition
import org.galtalin.statistic.statistic_core.presentation.delegates.UpcomingEventsAdapterDelegateInflater
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.ErrorViewState
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.UpcomingGamesState
import resources.R
import statisticitems.UpcomingEventItem

class TeamFeatureMatchFragment : StatisticFragment() {
    val viewModel: TeamFeatureMatchViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The team id is read as a Long under ID. The game id is stored as a String and
                // parsed here: "123" becomes 123, while a missing or non-numeric value becomes 0.
                // Loading runs on the main dispatcher.
                TeamFeatureMatchViewModel(
                    args.getLong(ID),
                    args.getString(GAME_ID)?.toLongOrNull() ?: 0L,
                    RepositoryHolder(component.statisticModule.teamFutureMatchRepository),
                    TeamFeatureMatchViewModel.Navigator(component.router),
                    Dispatchers.Main,
                    component.internetConnectionProvider.observe(),
                )
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        // collectAsState recomposes this block on every state change.
        when (val state = viewModel.state.collectAsState().value) {
            // ErrorViewState is a top-level object declared next to the view model, not nested
            // inside UiState.
            ErrorViewState -> Text(stringResource(R.string.statistic_no_connection))
            // Shown when the view model has called showEmptyState.
            TeamFeatureMatchViewModel.UiState.Empty -> Text(stringResource(R.string.statistic_empty))
            is UpcomingGamesState -> DelegateList(
                state.list.map(::UpcomingEventItem),
                textDelegate<UpcomingEventItem>(UpcomingEventsAdapterDelegateCondition(), UpcomingEventsAdapterDelegateInflater, { viewModel.gameClicked(it.event) }) {
                    // The row text is the date followed by "host - guest" team titles.
                    it.event.run { "$date ${hostTeam.title()} - ${guestTeam.title()}" }
                },
            )
            else -> Text(stringResource(R.string.statistic_loading))
        }
    }
}

/**
 * Opens the upcoming-games list for the given team.
 */
class TeamFeatureMatchScreen(private val gameId: String, private val teamId: Long) : Screen {
    override fun createFragment() = TeamFeatureMatchFragment().apply {
        // The keys and types must match the reads in the fragment's initializer: the game id is a
        // String under GAME_ID and the team id is a Long under ID.
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.ID to teamId)
    }
}
