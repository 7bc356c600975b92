/*
 * Loads a game's text broadcasts once, when the view model is created, and shows them as one pager
 * page per period with chips to switch pages. The broadcasts come from the repository's flow,
 * keyed by game id. The view model's uiState holds the selected page and an error flag. The
 * fragment builds the view model from its GAME_ID argument and the statistic module's repository.
 * TextBroadcastStatisticScreen puts the game id into the fragment's arguments.
 */
package org.galtalin.statistic.text_broadcast.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.statistic.common.presentation.ChipsPager
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import org.galtalin.statistic.text_broadcast.domain.usecases.LoadStatisticTextBroadcastsUseCase
import resources.R
import textbroadcastdomain.TextBroadcastRepository
import textbroadcastui.BroadcastUiState

class TextBroadcastViewModel(val gameId: String, loadUseCase: LoadStatisticTextBroadcastsUseCase, repository: TextBroadcastRepository) : ViewModel() {
    val broadcasts = repository.broadcasts
    val uiState = MutableStateFlow(BroadcastUiState())

    init {
        // A failed load only sets isError. The load is not retried, and whatever the repository
        // already holds is still shown.
        viewModelScope.launch { runCatching { loadUseCase(gameId) }.onFailure { uiState.update { it.copy(isError = true) } } }
    }

    fun selectPage(page: Int) = uiState.update { it.copy(currentPage = page) }
}

class TextBroadcastFragment : StatisticFragment() {
    val viewModel: TextBroadcastViewModel by viewModels {
        viewModelFactory {
            initializer {
                val repository = component.statisticModule.textBroadcastRepository
                // A missing GAME_ID argument becomes an empty game id through orEmpty.
                TextBroadcastViewModel(args.getString(GAME_ID).orEmpty(), LoadStatisticTextBroadcastsUseCase(repository), repository)
            }
        }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val uiState by viewModel.uiState.collectAsState()
        // groupBy keeps periods in the order they first appear, and each pair is a period with its
        // entries. Entries in periods 1, 1 and 2 give two pages, holding two entries and one. A
        // game with no entries gives no pages.
        val periods = viewModel.broadcasts.collectAsState().value[viewModel.gameId].orEmpty().groupBy { it.period }.toList()
        val pagerState = rememberPagerState { periods.size }
        // The guard skips scrolling while the stored page is beyond the pages loaded so far, for
        // example page 2 when only 2 pages exist. Because the effect is keyed on periods.size, it
        // runs again when more pages arrive.
        LaunchedEffect(uiState.currentPage, periods.size) { if (uiState.currentPage < periods.size) scrollToBroadcastPage(pagerState, uiState) }
        if (uiState.isError) Text(stringResource(R.string.statistic_error))
        ChipsPager(periods.map { it.first }, "broadcast_page", pagerState, viewModel::selectPage) { page ->
            Column { periods[page].second.forEach { Text("${it.minute}' ${it.text}") } }
        }
    }
}

class TextBroadcastStatisticScreen(private val gameId: String) : Screen {
    override fun createFragment() = TextBroadcastFragment().apply { arguments = bundleOf(StatisticFragment.GAME_ID to gameId) }
}
