/*
 * Shows the last games screen: one button per filter above a pager with one page per filter. The
 * games come from the repository that the view model holds, so every page shows the same latest
 * list. The button of the selected filter is disabled, and an error line appears while the view
 * model flags an error. The screen object passes the game id as the fragment argument.
 */
package org.galtalin.statistic.lastgames.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.presentation.last_games.selectLastGamesTab
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.lastgames.data.repository.LastGameRepositoryImpl
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import resources.R

class LastGamesFragment : StatisticFragment() {
    val viewModel: LastGamesViewModel by viewModels {
        viewModelFactory { initializer { LastGamesViewModel(args.getString(GAME_ID).orEmpty(), LastGameRepositoryImpl(component.statisticModule.api)) } }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val games by viewModel.repository.lastGames.collectAsState()
        val selected by viewModel.filter.collectAsState()
        val isError by viewModel.isError.collectAsState()
        // The page count equals the number of filters, which is three.
        val pagerState = rememberPagerState { FilterModel.entries.size }
        val scope = rememberCoroutineScope()
        Row {
            FilterModel.entries.forEach { filter ->
                Button(
                    onClick = { scope.launch { selectLastGamesTab({ viewModel.selectFilter(FilterModel.entries[it]) }, filter.ordinal, pagerState) } },
                    Modifier.testTag("last_games_$filter"),
                    enabled = filter != selected,
                ) { Text(filter.name) }
            }
        }
        if (isError) Text(stringResource(R.string.statistic_error))
        // User swiping is disabled, so pages cannot be swiped by hand. Nothing is listed until the
        // first fetch sets the list.
        HorizontalPager(pagerState, userScrollEnabled = false) { Column { games?.forEach { Text("${it.title} ${it.score}") } } }
    }
}

class LastGamesScreen(private val gameId: String) : Screen {
    override fun createFragment() = LastGamesFragment().apply { arguments = bundleOf(StatisticFragment.GAME_ID to gameId) }
}
