/*
 * Shows the news of a game as chips over a pager, one page per news item. The view model fetches
 * the news once on creation and falls back to an empty list on failure. Null therefore means the
 * news is still loading, and an empty list shows the empty message. The selected page is kept in
 * the view model, and the fragment scrolls the pager to it once the news is there.
 */
package org.galtalin.statistic.news.presenation.components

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
import kotlinx.coroutines.launch
import navigation.Screen
import newsui.NewsUiState
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.common.presentation.ChipsPager
import org.galtalin.statistic.common.presentation.StatisticColumn
import org.galtalin.statistic.common.presentation.StatisticFragment
import resources.R

class NewsViewModel(gameId: String, api: StatisticApi) : ViewModel() {
    val news = MutableStateFlow<List<StatisticApi.News>?>(null)
    val uiState = MutableStateFlow(NewsUiState())

    init {
        viewModelScope.launch { news.value = runCatching { api.getNews(gameId) }.getOrDefault(emptyList()) }
    }

    fun selectPage(page: Int) {
        // Replaces the whole ui state with one that holds only the page.
        uiState.value = NewsUiState(page)
    }
}

class NewsFragment : StatisticFragment() {
    val viewModel: NewsViewModel by viewModels {
        viewModelFactory { initializer { NewsViewModel(args.getString(GAME_ID).orEmpty(), component.statisticModule.api) } }
    }

    @Composable
    override fun Content() = StatisticColumn {
        val uiState by viewModel.uiState.collectAsState()
        val news = viewModel.news.collectAsState().value
        val pagerState = rememberPagerState { news.orEmpty().size }
        // Keyed on both the page and the news, so a page chosen before loading is applied once the
        // list arrives. A page past the end is ignored, e.g. page 3 with 2 items.
        LaunchedEffect(uiState.selectedPage, news) { if (uiState.selectedPage < news.orEmpty().size) scrollNewsPager(pagerState, uiState) }
        if (news?.isEmpty() == true) Text(stringResource(R.string.statistic_empty))
        ChipsPager(news.orEmpty().map { it.title }, "news", pagerState, viewModel::selectPage) { Text(news.orEmpty()[it].text) }
    }
}

class NewsStatisticScreen(private val gameId: String) : Screen {
    override fun createFragment() = NewsFragment().apply { arguments = bundleOf(StatisticFragment.GAME_ID to gameId) }
}
