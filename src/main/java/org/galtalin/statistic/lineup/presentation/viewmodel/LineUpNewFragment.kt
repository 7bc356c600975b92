/*
 * Shows the lineup in Compose: a row of team chips above a pager with one page per team, and each
 * page lists that team's sections and player names. The chips row collapses with the top bar
 * scroll, and its measured height sets the bar's offset limit. The pager, the chips and the view
 * model's page selection are kept in step. A new page is reported to the view model and the chips
 * scroll to it. Once teams are known, the pager scrolls to the page held in the screen state.
 */
package org.galtalin.statistic.lineup.presentation.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import lineupdomain.LineUpModel
import lineupui.PageSelected
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.lineup.selectStartLineupTab
import org.galtalin.statistic.lineup.presentation.compose.notifyCurrentPage
import org.galtalin.statistic.lineup.presentation.compose.scrollPagerToState
import org.galtalin.statistic.lineup.presentation.compose.scrollToFirstVisibleItem
import org.galtalin.statistic.lineup.presentation.compose.syncTopBarHeightOffset
import org.galtalin.statistic.lineup.presentation.syncChipsScrollWithPager
import resources.R

class LineUpNewFragment : StatisticFragment() {
    val viewModel: LineUpNewViewModel by viewModels {
        viewModelFactory {
            initializer {
                LineUpNewViewModel(args.getString(GAME_ID).orEmpty(), component.statisticModule.lineUpRepository, component.internetConnectionProvider.observe())
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val state by viewModel.state.collectAsState()
        val statistic = state.statistic
        val teams = statistic?.teams.orEmpty()
        // The page count follows the team count, so it is zero until the statistic loads.
        val pagerState = rememberPagerState { teams.size }
        val chipsState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
        // Holds the negative height of the chips row, updated on each size change and used as the
        // top bar's offset limit.
        val heightOffsetLimit = remember { mutableFloatStateOf(0f) }
        // Keeps the callback current across recompositions without restarting the effect that
        // reads it.
        val onPageSelected = rememberUpdatedState<(PageSelected) -> Unit>(viewModel::onPageSelected)
        LaunchedEffect(heightOffsetLimit.floatValue) { syncTopBarHeightOffset(scrollBehavior, heightOffsetLimit) }
        // Keyed by the team count, so the restore runs when teams first arrive, not on every state
        // change.
        LaunchedEffect(teams.size) { if (teams.isNotEmpty()) scrollPagerToState(pagerState, viewModel.screenState.value) }
        // Restarts on each page change, which cancels any earlier chip scroll still running.
        LaunchedEffect(pagerState.currentPage) {
            notifyCurrentPage(onPageSelected, pagerState)
            syncChipsScrollWithPager(chipsState, this, pagerState)
        }
        Column(Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
            if (state.isLoading) Text(stringResource(R.string.statistic_loading))
            if (state.isError) Text(stringResource(R.string.statistic_error))
            LazyRow(state = chipsState, modifier = Modifier.onSizeChanged { heightOffsetLimit.floatValue = -it.height.toFloat() }) {
                itemsIndexed(teams) { index, team ->
                    Button(onClick = { scope.launch { selectStartLineupTab({ viewModel.onPageSelected(PageSelected(it)) }, index, statistic != null, pagerState) } }, Modifier.testTag("lineup_chip_$index")) { Text(team.title) }
                }
            }
            // The pager appears only once a statistic exists, so teams[page] stays within the team
            // list.
            if (statistic != null) HorizontalPager(pagerState) { page -> LineUpPage(statistic, teams[page]) }
        }
    }
}

@Composable
private fun LineUpPage(statistic: LineUpModel, team: LineUpModel.Team) {
    val listState = rememberLazyListState()
    // Resets the scroll each time a new statistic arrives.
    LaunchedEffect(statistic) { scrollToFirstVisibleItem(listState) }
    // Players are looked up by id; an unknown id shows an empty name.
    val players = statistic.players.associateBy { it.id }
    LazyColumn(state = listState) {
        // Only the lineups of this page's team are shown, with their sections flattened in order.
        statistic.lineUps.filter { it.teamId == team.id }.flatMap { it.sections }.forEach { section ->
            item { Text(section.title) }
            items(section.players) { Text(players[it.playerId]?.name.orEmpty(), Modifier.testTag("lineup_player_${it.playerId}")) }
        }
    }
}

class LineUpNewScreen(private val gameId: String) : Screen {
    override fun createFragment() = LineUpNewFragment().apply { arguments = bundleOf(StatisticFragment.GAME_ID to gameId) }
}
