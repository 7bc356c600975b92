package org.galtalin.swipex.impl.presentation.swipex

import androidx.lifecycle.*
import eventcards.BlockedEventCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.swipex.impl.data.*
import org.galtalin.swipex.impl.domain.model.*
import org.galtalin.swipex.impl.domain.scenario.*
import org.galtalin.swipex.impl.presentation.swipex.utils.SwipexBlockedEventCardQueue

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
    val filters get() = repository.filters

    init {
        viewModelScope.launch {
            runCatching { status.value = syncFilters() }.onFailure { error.value = it.message }
            runCatching { betSum.value = betSettings(betSettings.defaultBalanceSource.getDefaultBalance().id) }
        }
        viewModelScope.launch {
            repository.filters.collect { filter ->
                val events = api.events(filter.champs.filter { it.selected }.map { it.id })
                val shown = cards.value.map { it.id }.toSet()
                events.filter { it.id !in shown }.forEach { queue.enqueue(BlockedEventCard(it.id, it.title, it.coef, it.blocked)) }
                cards.value = queue.updateTopCard { it }
            }
        }
    }

    fun onChampClick(champ: SwipeXFilterChampModel) {
        repository.saveChamps(repository.filters.value.champs.map { if (it.id == champ.id) it.copy(selected = !it.selected) else it })
        repository.loadFilters()
        repository.notifyFilters()
    }

    fun onBet() {
        val top = cards.value.firstOrNull()?.takeIf { !it.blocked } ?: return
        viewModelScope.launch {
            cards.value = queue.updateTopCard { it.copy(blocked = true) }
            val accepted = runCatching { api.placeBet(token(), top.id, betSum.value) }.getOrDefault(false)
            val line = api.events(filters.value.champs.filter { it.selected }.map { it.id }).associateBy { it.id }
            val refresh = { card: BlockedEventCard -> line[card.id]?.let { card.copy(coef = it.coef, blocked = it.blocked) } ?: card }
            cards.value = if (accepted) queue.updateCardAfterSwipe(refresh) else queue.updateFirstAndSecond({ it.copy(blocked = false) }, refresh)
        }
    }
}
