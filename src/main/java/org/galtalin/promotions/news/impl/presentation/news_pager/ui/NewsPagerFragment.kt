/*
 * Builds the promotions news screen: a fragment whose Compose UI has four tabs for news banners,
 * catalog, tickets and levels. NewsPagerScreen puts categoryId and sportId into the fragment's
 * arguments, and the lazily created view models read them back through requireArguments, so the
 * fragment needs those keys before any view model is touched. Each view model is built by a
 * viewModelFactory from the app component's backend, cache, router and connection flow. The tab
 * row and the pager share one selected-tab state that moves both ways, and the news and tickets
 * tabs render from the StateFlows their view models expose.
 */
package org.galtalin.promotions.news.impl.presentation.news_pager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.map
import navigation.Screen
import newspager.FavoritesCategoryViewModel
import newstickets.NewsTicketsAction
import newswinner.NewsWinnerAction
import org.galtalin.aggregator.impl.promo.presentation.IntentProvider
import org.galtalin.banners.api.domain.models.BannerType
import org.galtalin.client1.appComponent
import org.galtalin.promotions.news.impl.presentation.levels.LevelsRoute
import org.galtalin.promotions.news.impl.presentation.levels.LevelsViewModel
import levelsui.OpenLevelEvent
import org.galtalin.promotions.news.impl.data.GetLevelsUseCase
import org.galtalin.promotions.news.impl.presentation.level_tickets.LevelTicketsScreen
import ys2.ErrorHandler
import org.galtalin.promotions.news.impl.presentation.news_catalog.NewsCatalogContent
import org.galtalin.promotions.news.impl.presentation.news_catalog_type.alt.NewsCatalogCategoryViewModel
import org.galtalin.promotions.news.impl.presentation.news_main.LottieModel
import org.galtalin.promotions.news.impl.presentation.news_main.NewsAnalytics
import org.galtalin.promotions.news.impl.presentation.news_main.NewsMainEvent
import org.galtalin.promotions.news.impl.presentation.news_main.NewsMainViewModel
import org.galtalin.promotions.news.impl.presentation.news_main.onPageSelected
import org.galtalin.promotions.news.impl.presentation.news_main.startAction
import org.galtalin.promotions.news.impl.presentation.news_tickets.NewsTicketRouteAction
import org.galtalin.promotions.news.impl.presentation.news_tickets.NewsTicketsViewModel
import org.galtalin.promotions.news.impl.presentation.news_tickets.AuthStatus
import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel
import org.galtalin.promotions.news.impl.presentation.news_tickets.ui.monitorScrollForPagination
import org.galtalin.promotions.news.impl.presentation.news_winner.NewsWinnerRouteAction

/** The promotions' news: the banners of [categoryId], the catalog, the tickets of [sportId] and the user's level. */
data class NewsPagerScreen(val categoryId: Int = BannerType.TYPE_POPULAR.id, val sportId: Long = 1) : Screen {
    /**
     * The keys must match the ones the initializers read; with the defaults, categoryId is the
     * popular type id and sportId is 1.
     */
    override fun createFragment() = NewsPagerFragment().apply { arguments = Bundle().apply { putInt("categoryId", categoryId); putLong("sportId", sportId) } }
}

class NewsPagerFragment : Fragment() {
    /**
     * Resolved from the context on each access, so it can only be read while the fragment is
     * attached.
     */
    private val component get() = requireContext().appComponent
    /**
     * Calls observe() anew for each reader, so every view model below gets its own flow.
     */
    private val connection get() = component.internetConnectionProvider.observe()

    /**
     * Created on first access and kept in the fragment's ViewModelStore across configuration
     * changes; the token is passed as a function reference, so the view model reads the current
     * token each time.
     */
    val newsViewModel: NewsMainViewModel by viewModels {
        viewModelFactory {
            initializer {
                NewsMainViewModel(
                    requireArguments().getInt("categoryId"), component.promotionsBackend, NewsAnalytics(component.analytics, component.fatmanLogger),
                    component.router, IntentProvider(component.application), component.tokenDataSource::getToken, connection,
                )
            }
        }
    }
    val catalogViewModel: NewsCatalogCategoryViewModel by viewModels {
        viewModelFactory { initializer { NewsCatalogCategoryViewModel(component.promotionsBackend, component.newsCache, connection) } }
    }
    /**
     * The language is fixed to "en", and sign-in status maps each token to authorized when it is
     * non-empty; the SavedStateHandle keeps the selected chip across recreation.
     */
    val ticketsViewModel: NewsTicketsViewModel by viewModels {
        viewModelFactory {
            initializer {
                NewsTicketsViewModel(
                    NewsTicketsViewModel.Params("en", requireArguments().getLong("sportId")), createSavedStateHandle(), component.promotionsBackend,
                    NewsTicketsViewModel.AuthenticationUseCase(component.tokenDataSource.tokens.map { AuthStatus(it.isNotEmpty()) }),
                    NewsTicketsViewModel.NetworkStateProvider(connection),
                )
            }
        }
    }
    val levelsViewModel: LevelsViewModel by viewModels {
        viewModelFactory { initializer { LevelsViewModel(0, GetLevelsUseCase(component.levelsRepository), ErrorHandler(), connection) } }
    }

    /**
     * Returns a bare ComposeView; all of the UI lives in NewsPager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent { NewsPager() }
    }

    @Composable
    private fun NewsPager() {
        // The title count sets the pager's page count; the when below maps index 3 and anything
        // higher to the levels page.
        val tabs = listOf("News", "Catalog", "Tickets", "Level")
        // Holds the selected tab; the effect below is keyed on it, so a change restarts the scroll
        // to its page.
        var state by remember { mutableStateOf(FavoritesCategoryViewModel()) }
        val pagerState = rememberPagerState { tabs.size }
        // Restarts each time scrolling starts or stops; the index reportCurrentPage hands back
        // becomes the new selected state.
        LaunchedEffect(pagerState.isScrollInProgress) { pagerState.reportCurrentPage { state = FavoritesCategoryViewModel(it) } }
        // Scrolls to the selected page whether the change came from a tab button or from the pager
        // report above.
        LaunchedEffect(state) { pagerState.scrollToSelectedPage(state) }
        Column {
            // The selected tab's title is bracketed, for example "[Tickets]" when selectedPage is
            // 2.
            Row { tabs.forEachIndexed { index, title -> Button(onClick = { state = FavoritesCategoryViewModel(index) }) { Text(if (index == state.selectedPage) "[$title]" else title) } } }
            // Swiping is off, so users change pages through the tab buttons.
            HorizontalPager(pagerState, userScrollEnabled = false) { page ->
                when (page) {
                    0 -> NewsMain(newsViewModel)
                    1 -> NewsCatalogContent(catalogViewModel)
                    2 -> NewsTickets(ticketsViewModel)
                    else -> LevelsRoute(levelsViewModel) { if (it is OpenLevelEvent) component.router.navigateTo(LevelTicketsScreen(it.levelId)) }
                }
            }
        }
    }
}

@Composable
private fun NewsMain(viewModel: NewsMainViewModel) {
    // Both flows are collected as Compose state, so a state update or a new event recomposes this
    // page.
    val state by viewModel.stateHolder.b.collectAsState()
    val event by viewModel.events.collectAsState()
    // The page count follows newsBannerItems, not banners, and the lambda is read again on
    // recomposition.
    val pagerState = rememberPagerState { state.newsBannerItems.size }
    // Reports the visible page when it changes or the banner list is replaced, so a new list
    // re-selects the page the pager is on.
    LaunchedEffect(pagerState.currentPage, state.banners) { viewModel.onPageSelected(pagerState.currentPage) }
    Column {
        // Needs both the last event to be ShowShimmer(true) and an empty banner list; once banners
        // arrive the text hides even if the event stays true.
        if ((event as? NewsMainEvent.ShowShimmer)?.show == true && state.banners.isEmpty()) Text("Loading banners")
        if (state.lottieError == LottieModel.LottieErrorType.CONTENT_ERROR) Text("The banners could not be loaded")
        // Indexes newsBannerItems by page, so pages exist only up to that list's size.
        HorizontalPager(pagerState, Modifier.testTag("banners")) { state.newsBannerItems[it].content() }
        // With selectedPageIndex 0 and three banners this reads "Banner 1 of 3"; the total comes
        // from banners while the pager counts newsBannerItems.
        Text("Banner ${state.selectedPageIndex + 1} of ${state.banners.size}")
        if (state.hasAction) Button(onClick = viewModel::onActionButtonClicked) { Text("Take part") }
        if (state.banners.isNotEmpty()) Button(onClick = viewModel::startAction) { Text("Details") }
    }
}

@Composable
private fun NewsTickets(viewModel: NewsTicketsViewModel) {
    val state by viewModel.state.collectAsState()
    val error by viewModel.errorType.collectAsState()
    // Both route actions are remembered per view model, so the same instances survive
    // recomposition until the view model changes.
    val onAction = remember(viewModel) { NewsTicketRouteAction(viewModel) }
    val onWinnerAction = remember(viewModel) { NewsWinnerRouteAction(viewModel) }
    val gridState = rememberLazyGridState()
    // isLastPage is taken from the current pager, not from state; with no pager yet it is false.
    val screenState = state.copy(isLastPage = viewModel.pagingData?.isLastPage == true)
    // Keeps the latest onAction behind a State so the long-running effect below can call it
    // without restarting.
    val currentOnAction = rememberUpdatedState<(NewsTicketsAction) -> Unit>(onAction)
    // Restarts the pagination watch when the grid state, the last-page flag or the ticket count
    // changes, so after a page adds tickets the watch starts again with the new screen state.
    LaunchedEffect(gridState, screenState.isLastPage, state.tickets.size) { gridState.monitorScrollForPagination(screenState, currentOnAction) }
    Column {
        // A chip is ticked when it is uiChecked or its id equals selectedFilter; a click sends
        // FilterClick with that chip's id.
        Row { state.filters.forEach { Button(onClick = { onAction(NewsTicketsAction.FilterClick(it.id)) }) { Text("${if (it.uiChecked || it.id == state.selectedFilter) "✓ " else ""}${it.name}") } } }
        // The view model turns this Refresh into a refresh of its tickets pager.
        Button(onClick = { onWinnerAction(NewsWinnerAction.Refresh) }) { Text("Winners") }
        if (state.isLoading) Text("Loading tickets")
        // "No tickets" needs both the isEmpty flag and an empty ticket list.
        if (state.isEmpty && state.tickets.isEmpty()) Text("No tickets")
        if (error == TicketLottieModel.LottieErrorType.CONTENT_ERROR) Text("The tickets could not be loaded")
        // Two fixed columns; each ticket is rendered through its string form.
        LazyVerticalGrid(GridCells.Fixed(2), Modifier.testTag("tickets"), gridState) { items(state.tickets) { Text("Ticket $it") } }
    }
}
