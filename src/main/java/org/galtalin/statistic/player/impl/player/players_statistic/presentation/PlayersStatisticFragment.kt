/*
 * Shows a game's players statistic with these parts: tab buttons, info and team-selector buttons,
 * an optional team filter row, and the selected table as text lines. The factory builds the view
 * model from the module's shared repository and the game's two-team header flow. The team list
 * comes from reading the header repository again. Clicks go to the view model, which answers
 * through contentState and two event channels; a LaunchedEffect drains those channels into local
 * state. PlayersStatisticScreen creates the fragment with the game id under GAME_ID.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import header.HeaderLoaded
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.player.impl.player.players_statistic.domain.GetPlayersStatisticUseCase
import org.galtalin.statistic.player.impl.player.players_statistic.domain.SetStatisticParamsUseCase
import org.galtalin.statistic.player.impl.player.players_statistic.presentation.viewmodels.PlayersStatisticViewModel
import resources.R
import statisticstates.EmptyEvent
import statisticstates.SuccessEvent

class PlayersStatisticFragment : StatisticFragment() {
    val viewModel: PlayersStatisticViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                // Both use cases wrap this one repository, so they share its local data source.
                val repository = module.playersStatisticRepository
                val gameId = args.getString(GAME_ID).orEmpty()
                // twoTeamHeader(gameId) supplies the header flow that the view model observes from
                // init.
                PlayersStatisticViewModel(gameId, SetStatisticParamsUseCase(repository), GetPlayersStatisticUseCase(repository), module.twoTeamHeader(gameId))
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val content by viewModel.contentState.collectAsState()
        // Read here as HeaderLoaded data to list the two teams for the filter row.
        val header by component.statisticModule.headerRepository.header(viewModel.gameId).collectAsState()
        // info and selectorsKey live only in composition memory, so they reset if this composable
        // leaves.
        var info by remember { mutableStateOf("") }
        var selectorsKey by remember { mutableStateOf("") }
        // Keyed on the view model, so the collectors start once and restart only for a new view
        // model instance.
        LaunchedEffect(viewModel) {
            // The info collector runs in a child launch because collecting a channel flow suspends
            // until the channel closes; without the child launch, the selectors collector below
            // would never start.
            launch { viewModel.infoIconEvents.receiveAsFlow().collect { info = it } }
            viewModel.selectorsIconEvents.receiveAsFlow().collect { selectorsKey = it }
        }
        Row {
            // tabs() reads the cached statistic directly, not a flow, so the buttons change only
            // when something else triggers a recomposition.
            viewModel.tabs().forEachIndexed { index, title ->
                Button(onClick = { viewModel.loadContent(index) }, Modifier.testTag("players_tab_$index")) { Text(title) }
            }
        }
        Row {
            // Each click runs an action object in viewModelScope.
            Button(onClick = { viewModel.onInfoIconClicked() }, Modifier.testTag("players_info")) { Text(stringResource(R.string.statistic_info)) }
            Button(onClick = { viewModel.onSelectorsIconClicked() }, Modifier.testTag("players_selectors")) { Text(stringResource(R.string.statistic_selectors)) }
        }
        // Shown only after an info event arrives with non-empty text.
        if (info.isNotEmpty()) Text("${stringResource(R.string.statistic_info)}: $info")
        // Teams are known only while the header is HeaderLoaded; otherwise the list is empty and
        // only the All button shows.
        val teams = (header as? HeaderLoaded)?.data?.run { listOf(firstTeam, secondTeam) }.orEmpty()
        // The team row appears once any non-empty selectors key arrives; only whether the key is
        // non-empty matters here.
        if (selectorsKey.isNotEmpty()) Row {
            // Passing null clears the filter, so every row of the table shows.
            Button(onClick = { viewModel.onTeamSelected(null) }, Modifier.testTag("players_team_all")) { Text(stringResource(R.string.statistic_all)) }
            teams.forEach { team ->
                Button(onClick = { viewModel.onTeamSelected(team.id) }, Modifier.testTag("players_team_${team.id}")) { Text(team.title) }
            }
        }
        // SuccessEvent carries a panel: its columns print as one header line, and each row prints
        // as one line joined with bars.
        when (val state = content) {
            is SuccessEvent -> {
                Text(state.panel.columns.joinToString(" | "))
                state.panel.rows.forEach { Text(it.joinToString(" | ")) }
            }
            // EmptyEvent is what showEmptyState sets when a content load fails.
            EmptyEvent -> Text(stringResource(R.string.statistic_empty))
            else -> Text(stringResource(R.string.statistic_loading))
        }
    }
}

class PlayersStatisticScreen(private val gameId: String) : Screen {
    override fun createFragment() = PlayersStatisticFragment().apply { arguments = bundleOf(StatisticFragment.GAME_ID to gameId) }
}
