/*
 * Backs the country picker: every search loads the countries from GeoScenario and keeps those
 * whose name contains the query, ignoring case. The query goes into saved state before the load,
 * and a result is published only while its query is still the stored one. Errors end in one-shot
 * effects sent through a buffered channel.
 */
package org.galtalin.personal.impl.presentation.countries

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.onexuser.domain.entity.geo.GeoCountry
import org.galtalin.personal.impl.presentation.countries.models.PersonalCountryRedesignUiModel
import org.galtalin.ui_core.utils.launchCatching

sealed interface CountryChoiceEffect {
    data object ShowError : CountryChoiceEffect

    data class CountrySelected(val country: GeoCountry) : CountryChoiceEffect
}

data class CountryChoiceContent(val items: List<PersonalCountryRedesignUiModel.Item>, val searchEmptyViewVisible: Boolean)

/** The country picker: the countries of the geo service, filtered by the search query that the saved state keeps. */
class CountryChoiceViewModel(
    val savedStateHandle: SavedStateHandle,
    val geoScenario: GeoScenario,
    val dispatchers: Dispatchers,
) : ViewModel() {
    fun interface GeoScenario {
        suspend fun getCountries(): List<GeoCountry>
    }
    class Dispatchers(val io: CoroutineDispatcher)
    class Effects {
        /**
         * Each effect reaches one collector once, and effects sent while no view collects wait in
         * the buffer.
         */
        private val channel = Channel<CountryChoiceEffect>(Channel.BUFFERED)
        val flow = channel.receiveAsFlow()
        suspend fun send(effect: CountryChoiceEffect) = channel.send(effect)
    }

    val effects = Effects()
    /**
     * Starts empty, with the empty message hidden until a search publishes.
     */
    val contentState = MutableStateFlow(CountryChoiceContent(emptyList(), false))

    init {
        viewModelScope.launch { loadQueryFromSavedState() }
    }

    fun applySearchQuery(query: String) {
        savedStateHandle["QUERY_KEY"] = query
        launchCatching(viewModelScope, HandleSearchErrorCallback(this), null, dispatchers.io) {
            // An empty query matches every name, and "ger" matches both "Germany" and "Algeria".
            val items = geoScenario.getCountries().filter { it.name.contains(query, ignoreCase = true) }
                .map { PersonalCountryRedesignUiModel.Item(it.id, it.name) }
            // Drops a stale result: if "ge" loads more slowly than a later "ger", the "ge" list is
            // not shown.
            if (savedStateHandle.get<String>("QUERY_KEY") == query) {
                contentState.value = CountryChoiceContent(items, searchEmptyViewVisible = items.isEmpty())
            }
        }
    }

    fun onItemClicked(item: PersonalCountryRedesignUiModel.Item) {
        // Runs on the io dispatcher, and failures go to HandleErrorCallback with this view model.
        launchCatching(viewModelScope, HandleErrorCallback(this), null, dispatchers.io) { onItemClickedBlock(item) }
    }

    fun handleError(throwable: Throwable) {
        viewModelScope.launch { emitErrorEffect() }
    }
}
