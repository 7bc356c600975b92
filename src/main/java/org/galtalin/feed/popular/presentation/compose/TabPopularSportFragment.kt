/*
 * Shows the popular sports tab as Compose content inside a Fragment whose ViewModel comes from the
 * app component. onCreateView collects the ViewModel's side effects in the view lifecycle scope
 * and turns the open-game and open-notifications effects into router navigation. PopularContent
 * collects several StateFlows: the main state, the UDF state, cards, champs and favorites. It
 * draws them as text rows, event cards and error or retry markers, each with a test tag. Clicks go
 * back to the ViewModel, its card delegates or udfStore.
 */
package org.galtalin.feed.popular.presentation.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import eventcard.ComposeGameCardDelegateSideEffect
import events.LineItem
import kotlin.math.abs
import kotlinx.coroutines.launch
import models.ChampFavoriteModel
import navigation.Screen
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.client1.appComponent
import org.galtalin.feed.notifictation.presentation.GameNotificationScreen
import org.galtalin.feed.popular.presentation.udf.onChampFavoriteButtonClick
import org.galtalin.uikit_sport.compose.sport_event_card.DsSportEventCard
import popularstate.ContentState
import popularstate.ErrorState
import popularstate.PopularViewState
import popularstate.SuccessState
import resources.R

object TabPopularSportScreen : Screen {
    /**
     * Each call builds a new fragment.
     */
    override fun createFragment() = TabPopularSportFragment()
}

class TabPopularSportFragment : Fragment() {
    val viewModel: TabPopularSportViewModel by viewModels {
        // The factory runs only when no ViewModel is stored for this fragment yet, so
        // popularViewModel is not called again after a configuration change.
        viewModelFactory { initializer { requireContext().appComponent.feedModule.popularViewModel() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val router = requireContext().appComponent.router
        // Tied to the view lifecycle, so the collection stops when the view is destroyed, and a
        // new onCreateView starts a fresh collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffects.collect { effect ->
                when (val sideEffect = effect.sideEffect) {
                    is ComposeGameCardDelegateSideEffect.OpenGame ->
                        router.navigateTo(requireContext().appComponent.sportGameModule.gameScreen(sideEffect.gameId, sideEffect.sportId, sideEffect.live))
                    is ComposeGameCardDelegateSideEffect.OpenNotifications ->
                        router.navigateTo(GameNotificationScreen(sideEffect.gameId, sideEffect.sportId))
                }
            }
        }
        return ComposeView(requireContext()).apply { setContent { PopularContent(viewModel) } }
    }
}

/**
 * Only SuccessState and ContentState carry a value; every other state gives null, which callers
 * turn into an empty list with orEmpty or print as text.
 */
private fun <T> PopularViewState<T>.valueOrNull(): T? = when (this) {
    is SuccessState -> value
    is ContentState -> value
    else -> null
}

@Composable
private fun PopularContent(viewModel: TabPopularSportViewModel) {
    val state by viewModel.holder.b.collectAsState()
    val udfState by viewModel.udfStateHolder.b.collectAsState()
    val cards by viewModel.eventCardDelegate.cards.collectAsState()
    val liveChamps by viewModel.topLiveChampsDelegate.champs.collectAsState()
    val lineChamps by viewModel.topLineChampsAdapter.items.collectAsState()
    val favorites by viewModel.udfStore.favoriteChampIds.collectAsState()
    val favoriteGames by viewModel.eventCardBets.favorites.collectAsState()
    val scope = rememberCoroutineScope()
    // The cast expects the popularsport view state; if udfStateHolder held another type,
    // composition would throw ClassCastException.
    val items = udfState as popularsport.TabPopularSportViewState
    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        if (!state.isOnline) Text("No connection", Modifier.testTag("offline"))
        if (state.showPopUpError) Text("Something went wrong", Modifier.testTag("popup_error"))
        // A style whose state carries no value appears as the text null, because the template
        // prints the null that valueOrNull returns.
        Text("${state.sportsCollectionType.valueOrNull()} · ${state.liveExpressCardStyle.valueOrNull()} · ${state.sportEventCardStyle.valueOrNull()}", Modifier.testTag("popular_style"))
        state.specialEventsViewState.valueOrNull()?.let { Text(it, Modifier.testTag("special_event")) }
        Row(Modifier.testTag("sports_strip")) { state.items.valueOrNull().orEmpty().forEach { Text(it.name, Modifier.padding(4.dp)) } }
        Row(Modifier.testTag("subsports")) { state.subSports.forEach { Text(it.name, Modifier.padding(4.dp)) } }
        // Retry shows only while live items are in the popularsport ErrorState.
        if (items.liveItems is popularsport.ErrorState) {
            Button({ viewModel.onRetryLiveItems() }, Modifier.testTag("retry_live")) { Text("Retry") }
        }
        // A card is marked favorite when its id is in the collected favorites.
        cards.forEach { EventCard(it, it.id in favoriteGames, viewModel) }
        liveChamps.forEach { champ ->
            val star = if (champ.id in favorites) "★" else "☆"
            Text("$star ${champ.name}", Modifier.testTag("top_live_champ_${champ.id}").clickable {
                scope.launch { viewModel.udfStore.onChampFavoriteButtonClick(ChampFavoriteModel(champ.id)) }
            })
        }
        lineChamps.forEach { Text(it.name, Modifier.testTag("top_line_champ_${it.id}")) }
        // Both expresses share one rendering: an ErrorState adds an unavailable text tagged with
        // the prefix, e.g. live_express_error, and each value shows its events and coef.
        listOf("live_express" to state.dayLiveExpressList, "line_express" to state.dayExpressList).forEach { (tag, express) ->
            if (express is ErrorState) Text("Express unavailable", Modifier.testTag("${tag}_error"))
            express.valueOrNull().orEmpty().forEach { Text("${it.events.joinToString()} × ${it.coef}", Modifier.testTag(tag)) }
        }
    }
}

@Composable
private fun EventCard(item: LineItem, favorite: Boolean, viewModel: TabPopularSportViewModel) {
    // The title joins team1 and team2, and the card and the market event both use it.
    val title = "${item.team1} - ${item.team2}"
    Row {
        // The last argument is the distance between now and item.start in milliseconds, taken as
        // absolute so that past and future starts are both positive: e.g. a start 10000 ms in the
        // past gives 10000. A start of 0 or less gives null.
        DsSportEventCard(
            "card_${item.id}", title, item.live, favorite, item.markets.map { it.name to it.coef.toString() },
            { viewModel.eventCardDelegate.onCardClick(item) },
            { viewModel.eventCardBets.onFavoriteClick(item.id, item.sportId, item.live) },
            { viewModel.eventCardBets.onMarketEvent(GameZip(item.id, 0, "", title, item.champName, item.sportId), item.markets, it) },
            item.start.takeIf { it > 0 }?.let { abs(it - System.currentTimeMillis()) },
        )
        // The bell hands the item to eventCardDelegate; the fragment navigates only on the
        // OpenNotifications effects it collects.
        Text("🔔", Modifier.testTag("bell_${item.id}").clickable { viewModel.eventCardDelegate.onNotificationClick(item) }.padding(6.dp))
    }
}
