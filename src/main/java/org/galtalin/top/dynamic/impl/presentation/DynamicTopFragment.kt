/*
 * Shows the top screen in Compose: a refresh button, an error notice with a retry button, each
 * section of DynamicTopState with its load state and items, and a maintenance notice for instant
 * games. Sport games are drawn as event cards wired to the game card delegate, while cyber items
 * and special events open their screens through the app router. The fragment collects the view
 * model's one-off events for as long as its view lives. Game card open effects navigate to the
 * game screen, and any event that is not a GameCardSideEffect shows a connection error toast.
 */
package org.galtalin.top.dynamic.impl.presentation

import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorProvider
import aggregatormodel.PromoHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import champslive.ChampLive
import entrypoint.EntryPointType
import eventcard.ComposeGameCardDelegateSideEffect.OpenGame
import gamecategory.GameCategoryItem
import gameresult.SportGame
import kotlin.math.abs
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.client1.appComponent
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.discipline.presentation.details.screen.DisciplineDetailsScreen
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainScreen
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameItem
import org.galtalin.special_event.impl.presentation.SpecialEventScreen
import org.galtalin.top.core.domain.cyber.CyberItem
import org.galtalin.top.core.presentation.model.TopLottieModel.LottieErrorType
import org.galtalin.top.dynamic.impl.domain.SpecialEvent
import org.galtalin.uikit.compose.components.lottie.DsLottieEmpty
import org.galtalin.uikit_sport.compose.sport_event_card.DsSportEventCard
import resources.R
import sportfilter.SportFilterItem
import topmodel.DynamicTopState
import topmodel.GameCardSideEffect
import topmodel.TopItemUiModel
import tournaments.AggregatorTournament

class DynamicTopFragment : Fragment() {
    /**
     * The factory reads the app component only when the view model is first created, and that
     * needs an attached context.
     */
    val viewModel: DynamicTopViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                DynamicTopViewModel(component.topContentScenario, component.remoteConfigRepository.currentConfig, component.internetConnectionProvider.observe(), {
                    // The view model calls this with its own scope to build the game card
                    // delegate.
                    component.bettingModule.gameCardDelegate(it, EntryPointType.TOP)
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        // Collection runs in the view lifecycle scope and stops when the view is destroyed. Events
        // sent in the meantime wait in the unlimited channel.
        viewLifecycleOwner.lifecycleScope.launch {
            // An OpenGame effect navigates, other GameCardSideEffect values do nothing, and every
            // other event shows the toast.
            viewModel.events.flow.collect { event ->
                when (event) {
                    is GameCardSideEffect -> (event.effect as? OpenGame)?.let { router.navigateTo(requireContext().appComponent.sportGameModule.gameScreen(it.gameId, it.sportId, it.live)) }
                    else -> Toast.makeText(requireContext(), R.string.top_connection_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
        return ComposeView(requireContext()).apply { setContent { DynamicTopContent(viewModel) } }
    }
}

/**
 * The order of this list is the order of sections on screen. Each pair is a title resource and the
 * matching section of the state.
 */
private fun DynamicTopState.shownSections() = listOf(
    R.string.top_sport_filter to sportFilterTape, R.string.top_banners to bannerTape, R.string.top_special_events to specialEvents,
    R.string.top_live to sportGamesLive, R.string.top_line to sportGamesLine, R.string.top_live_champs to sportChampsLive,
    R.string.top_recommended to aggregatorRecommended, R.string.top_tournaments to aggregatorTournament,
    R.string.top_casino_categories to aggregatorCategories, R.string.top_month_provider to aggregatorMonthProviders,
    R.string.top_promo_games to aggregatorPromoGames, R.string.top_virtual to virtualGames, R.string.top_cyber_disciplines to cyberDisciplines,
    R.string.top_cyber_live to cyberPopularLive, R.string.top_cyber_line to cyberPopularLine, R.string.top_cyber_champs to cyberChampsFirst,
    R.string.top_cyber_champs_more to cyberChampsSecond, R.string.top_games to oneXGamesTape, R.string.top_games_categories to oneXGamesCategories,
    R.string.top_games_spotlight to oneXGamesSpotlight,
)

/**
 * Picks a display string for each item type and falls back to toString for anything else. For
 * example, a ChampLive named Cup with 4 games shows "Cup (4)".
 */
private fun title(item: Any?): String = when (item) {
    is SportFilterItem -> item.name
    is SportGame -> item.title
    is ChampLive -> "${item.name} (${item.games})"
    is SpecialEvent -> item.title
    is TopItemUiModel -> item.title
    is AggregatorTournament -> "${item.title} ${item.prizePool}"
    is AggregatorCategory -> item.name
    is AggregatorProvider -> item.name
    is PromoHolder -> "${item.provider.name}: ${item.games.joinToString { it.name }}"
    is CyberItem -> item.name
    is OneXGameItem -> item.name
    is GameCategoryItem -> item.name
    else -> item.toString()
}

@Composable
private fun DynamicTopContent(viewModel: DynamicTopViewModel) {
    // Each collected flow recomposes the content when it changes.
    val state by viewModel.state.collectAsState()
    val refresh by viewModel.refreshStateHolder.collectAsState()
    val gameIds by viewModel.gameIds.collectAsState()
    val favoriteGames by viewModel.gameCardDelegate.bets.favorites.collectAsState()
    val scope = rememberCoroutineScope()
    val router = LocalContext.current.appComponent.router
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // The button is disabled while the refresh state says refreshing, so a second tap can't
        // start another refresh.
        Button(onClick = viewModel::onRefresh, enabled = !refresh.isRefreshing, modifier = Modifier.testTag("top_refresh")) {
            Text(stringResource(if (refresh.isRefreshing) R.string.top_refreshing else R.string.top_refresh))
        }
        // The error notice and the retry button appear only for CONTENT_ERROR.
        if (state.lottie == LottieErrorType.CONTENT_ERROR) {
            DsLottieEmpty(stringResource(R.string.top_content_error))
            Button(onClick = ReloadActiveContentAction(viewModel), modifier = Modifier.testTag("top_retry")) { Text(stringResource(R.string.top_retry)) }
        }
        state.shownSections().forEach { (titleId, section) ->
            Text("${stringResource(titleId)}: ${section.state}", Modifier.padding(top = 8.dp).testTag("top_section_$titleId"))
            section.items.forEach { item ->
                if (item is SportGame) return@forEach SportGameCard(item, item.id in favoriteGames, viewModel.gameCardDelegate)
                val modifier = when (item) {
                    is CyberItem -> Modifier.clickable {
                        // Items in the disciplines section open discipline details. Cyber items in
                        // any other section open the championship screen with their sportId.
                        router.navigateTo(
                            if (titleId == R.string.top_cyber_disciplines) DisciplineDetailsScreen(item.id, CyberGamesPage.Real.id)
                            else CyberChampMainScreen(item.id, item.sportId, CyberGamesPage.Real.id),
                        )
                    }
                    is SpecialEvent -> Modifier.clickable { router.navigateTo(SpecialEventScreen(item.id.toInt(), item.title)) }
                    else -> Modifier
                }
                // The test tag reuses the display text, for example top_item_Cup (4).
                Text(title(item), modifier.testTag("top_item_${title(item)}"))
            }
        }
        // Shown only while the view model lists games under maintenance.
        if (gameIds.isNotEmpty()) {
            Text(stringResource(R.string.top_games_maintenance, gameIds.joinToString()))
            // The status update runs in the composition's scope, so it is cancelled if this
            // content leaves the composition.
            Button(onClick = { scope.launch { viewModel.updateOneXGamesWorkStatusFor(gameIds) } }, Modifier.testTag("top_work_status")) {
                Text(stringResource(R.string.top_work_status))
            }
        }
    }
}

/**
 * Markets are shown as name and coefficient text. The GameZip for market events carries only the
 * id, title and sport id, with zero and empty values elsewhere. The last argument is the distance
 * in milliseconds between now and the start, or null when the start is not positive; a start
 * 60,000 ms ahead or behind gives 60000.
 */
@Composable
private fun SportGameCard(game: SportGame, favorite: Boolean, delegate: GameCardDelegate) = DsSportEventCard(
    "top_item_${game.title}", game.title, game.live, favorite, game.markets.map { it.name to it.coef.toString() },
    { delegate.onGameClick(game) },
    { delegate.bets.onFavoriteClick(game.id, game.sportId, game.live) },
    { delegate.bets.onMarketEvent(GameZip(game.id, 0, "", game.title, "", game.sportId), game.markets, it) },
    game.start.takeIf { it > 0 }?.let { abs(it - System.currentTimeMillis()) },
)

/**
 * The navigation screen that creates this fragment.
 */
object DynamicTopScreen : Screen {
    override fun createFragment() = DynamicTopFragment()
}
