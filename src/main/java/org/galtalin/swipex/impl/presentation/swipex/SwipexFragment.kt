/*
 * Shows the swipe screen: the filter's sync status, selectable championships, the bet sum and the
 * event cards, with a Bet action and a link to the onboarding. The view model syncs the filters
 * and the bet sum once at start. It reloads events into a queue of blocked cards each time the
 * repository publishes a filter. A tap on a championship saves the toggled selection, then reloads
 * and publishes the filter, which drives that reload. Betting blocks the top card, places the bet,
 * and refreshes the cards from a new event list.
 */
package org.galtalin.swipex.impl.presentation.swipex

import android.os.Bundle
import android.view.*
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import eventcards.BlockedEventCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.swipex.impl.data.*
import org.galtalin.swipex.impl.domain.model.*
import org.galtalin.swipex.impl.domain.scenario.*
import org.galtalin.swipex.impl.presentation.onboarding.SwipeXOnboardingScreen
import org.galtalin.swipex.impl.presentation.swipex.utils.SwipexBlockedEventCardQueue

object SwipexScreen : Screen {
    override fun createFragment() = SwipexFragment()
}

class SwipexFragment : Fragment() {
    val viewModel: SwipexViewModel by viewModels {
        viewModelFactory {
            initializer {
                requireContext().appComponent.swipex.let {
                    // The token is fetched through the module on each bet rather than once.
                    SwipexViewModel(it.loadFiltersScenario, it.betSettingsScenario, it.repository, it.backend) { it.token() }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                val status by viewModel.status.collectAsState()
                val betSum by viewModel.betSum.collectAsState()
                val filter by viewModel.filters.collectAsState()
                val cards by viewModel.cards.collectAsState()
                val error by viewModel.error.collectAsState()
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                    // Shows the sync status name, or the error message while there is no status,
                    // or nothing.
                    Text("Filter: ${status?.name ?: error.orEmpty()}")
                    Text("Sports: " + filter.sports.joinToString { it.sportName })
                    filter.champs.forEach { champ ->
                        Text((if (champ.selected) "☑ " else "☐ ") + champ.name, Modifier.clickable { viewModel.onChampClick(champ) }.padding(4.dp))
                    }
                    Text("Bet sum: $betSum")
                    cards.forEach { Text("${it.title} ${it.coef}" + if (it.blocked) " (blocked)" else "") }
                    TextButton(viewModel::onBet) { Text("Bet") }
                    TextButton({ requireContext().appComponent.router.navigateTo(SwipeXOnboardingScreen) }) { Text("How it works") }
                }
            }
        }
}

class SwipexViewModel(
    private val syncFilters: LoadAllFilterSportsAndChampsScenario,
    private val betSettings: GetSwipexBetSettingsScenario,
    private val repository: SwipexRepositoryImpl,
    private val api: SwipexApi,
    private val token: suspend () -> String,
) : ViewModel() {
    private val queue = SwipexBlockedEventCardQueue()
    val status = MutableStateFlow<SynchronizedStatus?>(null)
    val betSum = MutableStateFlow(0.0)
    val cards = MutableStateFlow<List<BlockedEventCard>>(emptyList())
    val error = MutableStateFlow<String?>(null)
    /**
     * The repository's own flow is exposed, so the UI and the card reload react to the same
     * publishes.
     */
    val filters get() = repository.filters

    init {
        viewModelScope.launch {
            // The bet sum is fetched after the filter sync, in the same coroutine.
            runCatching { status.value = syncFilters() }.onFailure { error.value = it.message }
            // A failure leaves the bet sum at 0.0 without setting error.
            runCatching { betSum.value = betSettings(betSettings.defaultBalanceSource.getDefaultBalance().id) }
        }
        viewModelScope.launch {
            repository.filters.collect { filter ->
                val events = runCatching { api.events(filter.champs.filter { it.selected }.map { it.id }) }.getOrDefault(emptyList())
                // Each published filter replaces the whole queue.
                queue.clear()
                events.forEach { queue.enqueue(BlockedEventCard(it.id, it.title, it.coef, it.blocked)) }
                cards.value = queue.updateTopCard { it }
            }
        }
    }

    fun onChampClick(champ: SwipeXFilterChampModel) {
        // Toggles only the tapped championship in the currently published list before saving.
        // Unselecting the last selected one saves no selection, which loadFilters then reads as
        // all selected.
        repository.saveChamps(repository.filters.value.champs.map { if (it.id == champ.id) it.copy(selected = !it.selected) else it })
        // The sync status from this reload is not used. Publishing the filter makes the collector
        // started in init reload the cards.
        repository.loadFilters()
        repository.notifyFilters()
    }

    fun onBet() {
        // Betting needs an unblocked top card; otherwise the call does nothing.
        val top = cards.value.firstOrNull()?.takeIf { !it.blocked } ?: return
        viewModelScope.launch {
            // The top card is blocked before the request, so a repeated tap meets the guard above
            // and returns.
            cards.value = queue.updateTopCard { it.copy(blocked = true) }
            // A failed request counts the same as a refused bet.
            val accepted = runCatching { api.placeBet(token(), top.id, betSum.value) }.getOrDefault(false)
            val line = runCatching { api.events(filters.value.champs.filter { it.selected }.map { it.id }) }.getOrDefault(emptyList()).associateBy { it.id }
            // Cards take their coefficient and blocked flag from the new list by event id, and
            // cards missing from it stay as they were. Card 7 at 1.8 and blocked, listed again at
            // 2.0 and unblocked, becomes 2.0 and unblocked.
            val refresh = { card: BlockedEventCard -> line[card.id]?.let { card.copy(coef = it.coef, blocked = it.blocked) } ?: card }
            // An accepted bet gives the refresh step to updateCardAfterSwipe. A refused one gives
            // updateFirstAndSecond an unblock step together with the refresh.
            cards.value = if (accepted) queue.updateCardAfterSwipe(refresh) else queue.updateFirstAndSecond({ it.copy(blocked = false) }, refresh)
        }
    }
}
