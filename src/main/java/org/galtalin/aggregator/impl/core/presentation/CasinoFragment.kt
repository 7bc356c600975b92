/*
 * Builds the Casino tab as a Compose screen inside a fragment that owns two view models: one for
 * game categories, favourites and viewed games, and one for paged brands with search.
 * CasinoContent collects their states and actions and lets the user filter categories, open or
 * favourite games, pick from a spinner and search brands. Each press goes back to a view model or
 * opens a screen through the router callback. The favourites list is a RecyclerView embedded with
 * AndroidView and resubmitted on recomposition.
 */
package org.galtalin.aggregator.impl.core.presentation

import aggregatormodel.AggregatorProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.lifecycle.asFlow
import androidx.lifecycle.createSavedStateHandle
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import filter.FilterItem
import games.GameItem
import navigation.Screen
import org.galtalin.aggregator.daily_tasks.impl.presentation.DailyTasksScreen
import org.galtalin.aggregator.impl.gifts.presentation.GiftsScreen
import org.galtalin.aggregator.impl.promo.presentation.AggregatorPromoScreen
import org.galtalin.aggregator.impl.brands.presentation.viewmodels.BrandsListViewModel
import org.galtalin.aggregator.impl.favorite.presentation.AggregatorFavoritesSharedViewModel
import org.galtalin.aggregator.impl.favorite.presentation.FavoriteGame
import org.galtalin.aggregator.impl.favorite.presentation.FavoriteItem
import org.galtalin.aggregator.impl.favorite.presentation.FavoritesHeader
import org.galtalin.aggregator.impl.favorite.presentation.NoFavorites
import org.galtalin.aggregator.impl.favorite.presentation.adapters.AggregatorGameHeaderInflater
import org.galtalin.aggregator.impl.favorite.presentation.adapters.AggregatorNoFavoritesInflater
import org.galtalin.client1.appComponent
import org.galtalin.uikit.compose.components.searchfield.DsSearchField
import org.galtalin.uikit_aggregator.aggregatorFilter.compose.AggregatorFilter
import org.galtalin.uikit_aggregator.aggregator_games_spinner.AggregatorGamesSpinner
import org.galtalin.uikit_aggregator.aggregatorgamecardcollection.compose.AggregatorGameCardCollection
import resources.R

/** The Casino tab: the virtual games by category, the user's favourites and viewed games, and the brands. */
object CasinoScreen : Screen {
    override fun createFragment() = CasinoFragment()
}

class CasinoFragment : Fragment() {
    /**
     * Read through appComponent on each use; requireContext throws if the fragment isn't attached.
     */
    private val module get() = requireContext().appComponent.aggregatorModule
    /**
     * viewModels keeps one instance per fragment, and the initializer runs only when none exists
     * yet.
     */
    internal val favorites: AggregatorFavoritesSharedViewModel by viewModels { viewModelFactory { initializer { module.favoritesViewModel() } } }
    /**
     * createSavedStateHandle inside the initializer gives the brands view model a handle that
     * restores its search fields.
     */
    val brands: BrandsListViewModel by viewModels { viewModelFactory { initializer { module.brandsViewModel(createSavedStateHandle()) } } }

    /**
     * module.router is read when the content is set, and its navigateTo becomes the open callback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { CasinoContent(favorites, brands, module.router::navigateTo) } }

    override fun onResume() {
        super.onResume()
        // Runs on every resume without forcing a reload.
        favorites.onResume(isForce = false)
    }
}

@Composable
private fun CasinoContent(favorites: AggregatorFavoritesSharedViewModel, brands: BrandsListViewModel, open: (Screen) -> Unit) {
    val categories by favorites.gamesState.collectAsState()
    // remember keeps one converted flow across recompositions, and the list is empty until the
    // LiveData has a value.
    val items by remember { favorites.favoritesState.asFlow() }.collectAsState(emptyList())
    val viewed by favorites.viewedState.collectAsState()
    val error by favorites.error.collectAsState()
    val action by favorites.viewActions.events.collectAsState(null)
    val paging by brands.pager.events.flow.collectAsState()
    val brandsState by brands.stateHolder.b.collectAsState()
    // actions replays its last value, so the text below shows the most recent brand action after
    // recomposition or a new collection.
    val brandsAction by brands.actions.collectAsState(null)
    // The chosen category id; null shows every category.
    var selected by remember { mutableStateOf<Long?>(null) }
    // Every game paired with its category id, keeping only a game's first category: a game in
    // categories 1 and 2 appears once, as (game, 1).
    val pool = categories.flatMap { category -> category.games.map { it to category.id.toInt() } }.distinctBy { it.first.id }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        Row {
            Button({ open(AggregatorPromoScreen) }, Modifier.testTag("casino_promo")) { Text("Promo") }
            Button({ open(GiftsScreen) }, Modifier.testTag("casino_gifts")) { Text("Gifts") }
            Button({ open(DailyTasksScreen) }, Modifier.testTag("casino_daily_tasks")) { Text("Daily tasks") }
        }
        // Maps the known warning actions to their strings; any other action, or none, leaves the
        // status blank.
        val status = when (val shown = action) {
            BonusTransferWarning -> stringResource(R.string.casino_bonus_transfer_warning)
            is NoLoyaltyWarning -> stringResource(R.string.casino_no_loyalty_warning, shown.game.name)
            SignInRequiredWarning -> stringResource(R.string.casino_sign_in_to_play)
            NoConnectionWarning -> stringResource(R.string.no_connection_title)
            else -> ""
        }
        Text("$error $status", Modifier.testTag("casino_status"))
        (action as? SwitchToPrimaryOffer)?.let { offer ->
            Button(offer.switchToPrimary, Modifier.testTag("casino_switch_primary")) { Text("Play from the main account") }
        }
        // Tapping the selected chip clears the filter, and any other chip selects its category:
        // with 5 selected, tapping 5 gives null and tapping 3 gives 3.
        AggregatorFilter(categories.map { FilterItem(it.id.toString(), it.categoryName, it.id == selected) }, { item ->
            selected = item.id.toLong().takeIf { it != selected }
        })
        categories.filter { selected == null || it.id == selected }.forEach { category ->
            Text(category.categoryName, Modifier.testTag("category_${category.id}"))
            category.games.forEach { game ->
                Row {
                    Text(game.name, Modifier.padding(4.dp))
                    // The category id is narrowed to Int for the view model's click handlers.
                    Button({ favorites.onGameClick(game, category.id.toInt()) }, Modifier.testTag("play_${game.id}")) { Text("Play") }
                    Button({ favorites.onDemoClick(game, category.id.toInt()) }, Modifier.testTag("demo_${game.id}")) { Text("Demo") }
                    // The star is chosen from isFavorite when this row is composed.
                    Button({ favorites.onFavoriteClick(game) }, Modifier.testTag("favorite_${game.id}")) { Text(if (favorites.isFavorite(game)) "★" else "☆") }
                }
            }
        }
        // The spinner appears only with at least three distinct games; a chosen item is looked up
        // in pool to recover its category.
        if (pool.size >= 3) AggregatorGamesSpinner(pool.map { GameItem(it.first.id, it.first.name) }, { item ->
            pool.first { it.first.id == item.id }.let { (game, category) -> favorites.onGameClick(game, category) }
        })
        // factory creates the RecyclerView once; update runs on recomposition and submits the
        // favourites, followed by a "Viewed" header and the viewed games when there are any.
        AndroidView(
            factory = { context -> RecyclerView(context).apply { tag = "casino_favorites"; layoutManager = LinearLayoutManager(context); adapter = FavoritesAdapter() } },
            modifier = Modifier.height(200.dp),
            update = { (it.adapter as FavoritesAdapter).submit(items + if (viewed.isEmpty()) emptyList() else listOf(FavoritesHeader("Viewed")) + viewed.map(::FavoriteGame)) },
        )
        // Shows the saved search text and hands each change to onSearch.
        DsSearchField(brandsState.searchState.searchQuery, brands::onSearch, hint = "Search brands")
        // Every paged item is cast to AggregatorProvider, which throws for any other type;
        // reaching the end asks the pager for the next page.
        AggregatorGameCardCollection(
            paging.items.map { (it as AggregatorProvider).let { brand -> GameItem(brand.id, brand.name) } },
            brands::onScrolledToEnd,
            Modifier.height(240.dp).testTag("brand_grid"),
            cardTagPrefix = "brand_",
        )
        Text(brandsAction?.toString().orEmpty(), Modifier.testTag("brands_action"))
        Button(brands::refreshList, Modifier.testTag("brands_refresh")) { Text("Refresh") }
    }
}

/** The favourites list: its header, the no-favourites row or the games. */
private class FavoritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<FavoriteItem> = emptyList()

    /**
     * Replaces the whole list and rebinds every row, with no diffing.
     */
    fun submit(list: List<FavoriteItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * NoFavorites gets view type 1, while headers and games share type 0.
     */
    override fun getItemViewType(position: Int) = if (items[position] == NoFavorites) 1 else 0

    /**
     * Type 0 rows, headers and games alike, use the header layout, whose root onBindViewHolder
     * treats as a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        if (viewType == 1) AggregatorNoFavoritesInflater(parent).inflate(R.layout.aggregator_no_favorites, parent, false)
        else AggregatorGameHeaderInflater(parent).inflate(R.layout.aggregator_game_header, parent, false),
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is FavoritesHeader -> (holder.itemView as TextView).text = item.title
            is FavoriteGame -> (holder.itemView as TextView).text = item.game.name
            // The no-favorites row is a fixed layout with nothing to bind.
            NoFavorites -> Unit
        }
    }
}
