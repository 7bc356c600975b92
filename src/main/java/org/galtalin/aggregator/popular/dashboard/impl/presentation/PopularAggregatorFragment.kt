/*
 * Shows the Popular screen's casino tab in Compose, either as the dashboard or as the classic
 * list. A boolean decides which; it travels from PopularAggregatorScreen through the fragment's
 * arguments into the view model. PopularAggregatorSources loads games, banners, popular banners
 * and accounts. The view model keeps them in state flows that the composable collects, and it
 * routes each click to the dashboard delegate or the classic one. A GameBalanceChoice event from
 * the active delegate opens an account picker: the view model stores the choice, loads the
 * accounts and, on a pick, clears the choice and passes the account to that delegate. Errors go
 * back into the active delegate's event stream, and the screen shows them by class name.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import gameevents.GameBalanceChoice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.impl.core.domain.usecases.CategoriesUseCase
import org.galtalin.aggregator.impl.promo.data.repositories.PromoService
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.PopularClassicAggregatorDelegate
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.onBalanceChosen
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.onBannerClicked
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.openGame
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularAggregatorDelegate
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.onBalanceChosen
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.onBannerClicked
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.openGame
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.banners.api.domain.models.CmsBannerCode
import org.galtalin.client1.appComponent
import org.galtalin.ui_core.utils.launchSafe
import popularbanner.PopularBanner
import resources.R

/** The Popular screen's casino tab: the dashboard, or the classic list that the dashboard links to. */
data class PopularAggregatorScreen(val classic: Boolean = false) : Screen {
    /**
     * The key differs by flag, e.g. "popular_aggregator_false" for the dashboard and
     * "popular_aggregator_true" for the classic list, so the two screens never share a key.
     */
    override val screenKey: String get() = "popular_aggregator_$classic"

    /**
     * The flag is stored in the arguments under CLASSIC, and the fragment's view-model factory
     * reads it back with requireArguments. A fragment created without this method therefore has no
     * arguments to read.
     */
    override fun createFragment() = PopularAggregatorFragment().apply { arguments = bundleOf(CLASSIC to classic) }

    companion object {
        const val CLASSIC = "classic"
    }
}

/** The casino's games of every category, its Popular banners and the accounts to play with. */
class PopularAggregatorSources(
    private val api: AggregatorApi,
    private val promo: PromoService,
    private val categories: CategoriesUseCase,
    private val language: () -> String,
    private val balances: AggregatorBalances,
) {
    /**
     * Fetches the categories, then makes one request per category in turn, passing 8 as the count
     * and the language as it is at that moment. flatMap joins the results in category order,
     * pairing each game with its category id as an Int. If any request fails, the whole call
     * throws.
     */
    suspend fun games() = categories.getCategories().categories.flatMap { category ->
        api.games(category.id, GAMES_PER_CATEGORY, language(), emptyList()).map { category.id.toInt() to it }
    }

    /**
     * Asks the promo service for partition 2 of its banners.
     */
    suspend fun banners() = promo.banners(BANNERS_PARTITION)

    /**
     * Requests the CMS banners by the name of CMS_CODE_POPULAR and wraps each one in a
     * PopularBanner.
     */
    suspend fun popularBanners() = promo.cmsBanners(CmsBannerCode.CMS_CODE_POPULAR.name).map(::PopularBanner)

    suspend fun balances() = balances.all(BalanceScreenType.AGGREGATOR)

    private companion object {
        const val GAMES_PER_CATEGORY = 8
        const val BANNERS_PARTITION = 2L
    }
}

/**
 * Serves one tab. The classic flag picks which delegate receives clicks and whose events the
 * screen sees, yet both delegates are built on viewModelScope.
 */
class PopularAggregatorViewModel(
    val classic: Boolean,
    private val sources: PopularAggregatorSources,
    dashboard: (CoroutineScope) -> PopularAggregatorDelegate,
    classicList: (CoroutineScope) -> PopularClassicAggregatorDelegate,
) : ViewModel() {
    val dashboardDelegate = dashboard(viewModelScope)
    val classicDelegate = classicList(viewModelScope)
    /**
     * Chosen once, at construction. onError posts here too, so errors reach the screen on the same
     * events flow as the delegate's own events.
     */
    private val delegateEvents = if (classic) classicDelegate.events else dashboardDelegate.events
    val events = delegateEvents.events
    val games = MutableStateFlow(emptyList<Pair<Int, Game>>())
    val banners = MutableStateFlow(emptyList<BannerModel>())
    val popularBanners = MutableStateFlow(emptyList<PopularBanner>())
    /**
     * Holds a value only while an account pick is pending, and the composable shows the picker
     * exactly while it does.
     */
    val choice = MutableStateFlow<GameBalanceChoice?>(null)
    val balances = MutableStateFlow(emptyList<BalanceModel>())

    init {
        // Loads in sequence, so a failure in games() leaves banners and popular banners unloaded.
        // The classic list never asks for popular banners.
        launch {
            games.value = sources.games()
            banners.value = sources.banners()
            if (!classic) popularBanners.value = sources.popularBanners()
        }
        viewModelScope.launch {
            // Each GameBalanceChoice replaces any earlier pending choice and reloads the accounts;
            // events of other types are passed over.
            events.filterIsInstance<GameBalanceChoice>().collect {
                choice.value = it
                loadBalances()
            }
        }
    }

    /**
     * The dashboard call passes needCheckGame = false, the view model's scope and onError. The
     * classic call passes only the game, the category and the metrics id.
     */
    fun onGameClick(categoryId: Int, game: Game) = launch {
        if (classic) classicDelegate.openGame(game, categoryId, METRICS_UID)
        else dashboardDelegate.openGame(game, categoryId, METRICS_UID, needCheckGame = false, coroutineScope = viewModelScope, errorHandler = ::onError)
    }

    fun onBannerClick(banner: BannerModel, position: Int) = launch {
        if (classic) classicDelegate.onBannerClicked(banner, position, viewModelScope, ::onError, METRICS_UID)
        else dashboardDelegate.onBannerClicked(banner, position, viewModelScope, ::onError, METRICS_UID, needCheckConnection = true)
    }

    /**
     * Popular banners exist only on the dashboard, so this click always goes to the dashboard
     * delegate.
     */
    fun onPopularBannerClick(banner: PopularBanner, position: Int) = launch {
        dashboardDelegate.onBannerClicked(banner, position, METRICS_UID, needCheckConnection = true, coroutineScope = viewModelScope, errorHandler = ::onError)
    }

    fun onBalanceChosen(balance: BalanceModel) {
        // A pick made with no pending choice, such as a second tap, is ignored.
        val chosen = choice.value ?: return
        // The choice is cleared before the delegate call, so the picker disappears even if that
        // call throws.
        choice.value = null
        if (classic) classicDelegate.onBalanceChosen(balance, chosen.game, chosen.categoryId, METRICS_UID)
        else dashboardDelegate.onBalanceChosen(balance, chosen.game, chosen.categoryId, METRICS_UID)
    }

    /** A guest has no accounts to pick. */
    private fun loadBalances() = viewModelScope.launch { balances.value = runCatching { sources.balances() }.getOrDefault(emptyList()) }

    /**
     * Runs suspending work through launchSafe, with onError as its error handler.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launchSafe(onError = ::onError) { block() }

    /**
     * Posts the throwable as an event of the active delegate, and the screen then shows its class
     * name, e.g. IOException.
     */
    private fun onError(throwable: Throwable) = delegateEvents.post(throwable)

    private companion object {
        const val METRICS_UID = "popular"
    }
}

class PopularAggregatorFragment : Fragment() {
    /**
     * The factory builds the view model through the app component's popular module, using the
     * classic flag from the arguments. viewModels keeps one instance per fragment across
     * configuration changes.
     */
    val viewModel: PopularAggregatorViewModel by viewModels {
        viewModelFactory {
            initializer { requireContext().appComponent.popularModule.aggregatorViewModel(requireArguments().getBoolean(PopularAggregatorScreen.CLASSIC)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            // The dashboard's button pushes a classic screen through the app router, so the
            // classic list gets its own fragment and its own view model.
            PopularAggregatorContent(viewModel) { requireContext().appComponent.router.navigateTo(PopularAggregatorScreen(classic = true)) }
        }
    }
}

@Composable
private fun PopularAggregatorContent(viewModel: PopularAggregatorViewModel, openClassic: () -> Unit) {
    val games by viewModel.games.collectAsState()
    val banners by viewModel.banners.collectAsState()
    val popularBanners by viewModel.popularBanners.collectAsState()
    val choice by viewModel.choice.collectAsState()
    val balances by viewModel.balances.collectAsState()
    // Null until the first event arrives; after that it holds the latest one.
    val event by viewModel.events.collectAsState(null)
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Only the dashboard offers the way into the classic list.
        if (!viewModel.classic) {
            Button(onClick = openClassic, modifier = Modifier.testTag("popular_classic")) { Text(stringResource(R.string.popular_classic)) }
        }
        event?.let { Text(it.javaClass.simpleName, Modifier.testTag("popular_event")) }
        // The picker shows a prompt naming the game, then one clickable line per account. It has
        // nothing to pick while the accounts are still loading or if they came back empty.
        choice?.let { chosen ->
            Text(stringResource(R.string.popular_choose_balance, chosen.game.name))
            balances.forEach { Text(it.name, Modifier.clickable { viewModel.onBalanceChosen(it) }.testTag("popular_balance_${it.id}")) }
        }
        // Positions are indexes in the current list, and they are passed to the click handler
        // along with the banner.
        popularBanners.forEachIndexed { position, banner ->
            Text(banner.model.title, Modifier.clickable { viewModel.onPopularBannerClick(banner, position) }.testTag("popular_banner_${banner.model.bannerId}"))
        }
        banners.forEachIndexed { position, banner ->
            Text(banner.title, Modifier.clickable { viewModel.onBannerClick(banner, position) }.testTag("popular_casino_banner_${banner.bannerId}"))
        }
        // Each game keeps the category id it was loaded with, and the click passes that id back.
        games.forEach { (categoryId, game) ->
            Text(game.name, Modifier.clickable { viewModel.onGameClick(categoryId, game) }.testTag("popular_game_${game.id}"))
        }
    }
}
