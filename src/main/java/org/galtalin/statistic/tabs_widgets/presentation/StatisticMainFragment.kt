/*
 * Shows a game's statistic. A header line gives the sport name and score, followed by team images,
 * connection and empty notices, and the statistic tabs in one of three styles the user picks. The
 * view model takes the game and sport ids from the arguments, plus the module's header delegate,
 * team image loader, theme, connection flow, sport use case, api and router. Each style has its
 * own scroll state and its own menu action object. The chosen style index survives configuration
 * changes through rememberSaveable; the scroll states are remembered only while their style is
 * shown.
 */
package org.galtalin.statistic.tabs_widgets.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.common.presentation.components.MainStatisticScreenAction1
import org.galtalin.statistic.common.presentation.components.MainStatisticScreenAction2
import org.galtalin.statistic.common.presentation.components.MainStatisticScreenAction3
import org.galtalin.statistic.common.presentation.pre_match_statistic.scrollItemToCenter
import org.galtalin.statistic.common.presentation.viewmodel.SelectTabAction
import org.galtalin.statistic.plain_list.presentation.compose.scrollPlainListToSavedPosition
import org.galtalin.statistic.statistic_core.presentation.composable.AsyncImageWithRetry
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderSuccessState
import org.galtalin.statistic.tabs_widgets.presentation.component.scrollStaggeredGridToCurrent
import org.galtalin.statistic.tabs_widgets.presentation.component.selectTabAndScroll
import org.galtalin.statistic.tabs_widgets.presentation.viewmodel.StatisticMainViewModel
import resources.R

/** The statistic of a game: its header, then its sections as tabs, widgets or a plain list. */
class StatisticMainFragment : StatisticFragment() {
    val viewModel: StatisticMainViewModel by viewModels {
        viewModelFactory {
            initializer {
                val module = component.statisticModule
                val gameId = args.getString(GAME_ID).orEmpty()
                StatisticMainViewModel(
                    gameId,
                    args.getLong(SPORT_ID),
                    module.twoTeamHeaderDelegate(gameId),
                    module.api::getTeamImages,
                    component.themeStorage.theme,
                    component.internetConnectionProvider.observe(),
                    module.getSportUseCase,
                    module.api,
                    component.router,
                )
            }
        }
    }

    @Composable
    override fun Content() {
        // The base view model's TwoTeamState, holding the header, team images and connection
        // error.
        val state by viewModel.state.collectAsState()
        val sportName by viewModel.sportName.collectAsState()
        val menu by viewModel.tabs.collectAsState()
        // tabs is null until loaded. The empty notice shows only for a loaded empty list, while
        // null and empty both draw no tabs.
        val tabs = menu.orEmpty()
        // Used by click handlers; it is cancelled when this composable leaves.
        val scope = rememberCoroutineScope()
        var style by rememberSaveable { mutableIntStateOf(0) }
        Column {
            // Null unless the header is a HeaderSuccessState; in that case the loading text
            // replaces the header line.
            val header = (state.header as? HeaderSuccessState)?.header
            Text(header?.run { "$sportName: ${firstTeam.title} $score ${secondTeam.title}" } ?: stringResource(R.string.statistic_loading))
            // Each image gets the inverse of connectionError as its connected flag, so clearing
            // the error flips the flag and reruns its effect.
            Row { state.teamImages.forEach { AsyncImageWithRetry(it, !state.connectionError) } }
            if (state.connectionError) Text(stringResource(R.string.statistic_no_connection))
            if (menu?.isEmpty() == true) Text(stringResource(R.string.statistic_empty))
            // The current style's button is disabled. Index 0 is Tabs, 1 is Widgets, and any other
            // index is List.
            Row { STYLES.forEachIndexed { index, name -> Button({ style = index }, Modifier.testTag("statistic_style_$index"), enabled = style != index) { Text(name) } } }
            when (style) {
                0 -> {
                    val chipsState = rememberLazyListState()
                    // The pager reads tabs.size through a lambda, so its page count follows the
                    // tab list.
                    val pagerState = rememberPagerState { tabs.size }
                    // remember keeps one action object for as long as this style stays shown.
                    val menuAction = remember { MainStatisticScreenAction1(viewModel) }
                    LazyRow(state = chipsState) {
                        // Each chip passes a fresh state holding its index to selectTabAndScroll,
                        // together with both scroll states and the menu action.
                        itemsIndexed(tabs) { index, tab ->
                            Button(
                                { scope.launch { selectTabAndScroll(chipsState, scope, menuAction, pagerState, mutableIntStateOf(index)) } },
                                Modifier.testTag("statistic_tab_$index"),
                            ) { Text(tab.name) }
                        }
                    }
                    // tabs[it] stays in range because the pager's page count is tabs.size.
                    HorizontalPager(pagerState, Modifier.height(48.dp)) { Text(tabs[it].name) }
                }
                1 -> {
                    val gridState = rememberLazyStaggeredGridState()
                    val menuAction = remember { MainStatisticScreenAction2(viewModel) }
                    // Calls scrollStaggeredGridToCurrent again each time the tab list changes.
                    LaunchedEffect(tabs) { gridState.scrollStaggeredGridToCurrent() }
                    // Two fixed columns in a box 400 dp tall.
                    LazyVerticalStaggeredGrid(StaggeredGridCells.Fixed(2), Modifier.height(400.dp), gridState) {
                        // Each widget sends SelectTabAction with its index to the widget style's
                        // action.
                        itemsIndexed(tabs) { index, tab ->
                            Button({ menuAction(SelectTabAction(index)) }, Modifier.testTag("statistic_widget_$index")) { Text(tab.name) }
                        }
                    }
                }
                else -> {
                    val listState = rememberLazyListState()
                    val menuAction = remember { MainStatisticScreenAction3(viewModel) }
                    // Restores the saved list position each time the tab list changes.
                    LaunchedEffect(tabs) { scrollPlainListToSavedPosition(listState) }
                    LazyColumn(Modifier.height(400.dp), listState) {
                        itemsIndexed(tabs) { index, tab ->
                            Text(
                                tab.name,
                                Modifier.testTag("statistic_item_$index").clickable {
                                    // Centring runs in a coroutine, so the tab is selected at once
                                    // without waiting for the scroll.
                                    scope.launch { scrollItemToCenter(listState, index) }
                                    menuAction(SelectTabAction(index))
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Button labels, whose indexes are the style values matched in the when block.
         */
        val STYLES = listOf("Tabs", "Widgets", "List")
    }
}

class StatisticMainScreen(private val gameId: String, private val sportId: Long) : Screen {
    override fun createFragment() = StatisticMainFragment().apply {
        // Both ids travel in the arguments bundle that the view model factory reads.
        arguments = bundleOf(StatisticFragment.GAME_ID to gameId, StatisticFragment.SPORT_ID to sportId)
    }
}
