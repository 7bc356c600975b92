/*
 * Keeps the sports filter state in a flow shared with the base view model and rebuilds it from the
 * sports stream, the repository's sport list and the remote config limit. Creation and most
 * actions run resetSports, which replaces both chip lists and writes the selected ids back to the
 * repository. A toggle first edits the selected list and ids, then resetSports recomputes them.
 */
package org.galtalin.feed.sport_filter.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import org.galtalin.feed.sport_filter.domain.FilterSportsUseCase
import org.galtalin.feed.sport_filter.domain.SportsLimitUseCase
import org.galtalin.feed.sport_filter.domain.SportsStreamUseCase
import p53.SportModel
import v83.ScrollToTopHandled
import v83.SportFilterItem
import v83.SportsFilterState

/** A user action on the sports filter screen. */
interface SportsFilterActions

data class ToggleSport(val id: Long) : SportsFilterActions

data object ResetSports : SportsFilterActions

/** The sports filter: which sports the feed shows, at most the remote config's limit. */
class SportsFilterViewModel(
    private val sportsLimitUseCase: SportsLimitUseCase,
    private val sportsStreamUseCase: SportsStreamUseCase,
    private val filterSportsUseCase: FilterSportsUseCase,
) : UdfViewModel(stateHolder = UdfStateHolder(SportsFilterState())) {
    class StateStore(val b: MutableStateFlow<SportsFilterState>)

    /**
     * Unchecked cast that gives this class the writable flow; every state change below goes
     * through stateStore.b.update.
     */
    @Suppress("UNCHECKED_CAST")
    val stateStore = StateStore(stateHolder.b as MutableStateFlow<SportsFilterState>)

    init {
        viewModelScope.launch { resetSports() }
    }

    fun onAction(action: SportsFilterActions) {
        when (action) {
            is ToggleSport -> viewModelScope.launch {
                val state = currentState() as SportsFilterState
                // An id with no chip in the full list is ignored.
                val chip = state.sportsFilterAll.firstOrNull { it.id == action.id } ?: return@launch
                val pending = state.sportsFilterSelected.filter { it.id != chip.id }
                // If filtering removed an item, the chip was selected and is dropped; otherwise it
                // is appended.
                stateStore.b.update { it.copy(sportsFilterSelected = if (pending.size < state.sportsFilterSelected.size) pending else pending + chip) }
                val ids = state.sportsFilterAll.filter { it.selected }.map { it.id }.toSet()
                // Ids come from the full list's flags; ids {1, 2} and unselected chip 3 give {1,
                // 2, 3}.
                updateSelectedIds((if (chip.selected) ids - chip.id else ids + chip.id).toLongArray())
                resetSports()
            }
            ResetSports -> viewModelScope.launch {
                resetSports()
                stateStore.b.update { it.copy(scrollToTop = true) }
            }
            // Runs at once, outside a coroutine, clearing the flag ResetSports raises.
            ScrollToTopHandled -> stateStore.b.update { it.copy(scrollToTop = false) }
        }
    }

    /**
     * With limit 3, two returned sports enable every chip; three enable only selected ones.
     */
    private fun mapItem(sport: SportModel, isLimit: Boolean) = SportFilterItem(sport.id, sport.name, sport.selected, enabled = sport.selected || isLimit)

    private fun updateSelectedIds(ids: LongArray) {
        filterSportsUseCase.lineLiveRepository.selectedIds.value = ids.toSet()
    }

    /**
     * requestLimit sizes the request; sportsLimit decides which chips are enabled.
     */
    private suspend fun resetSports() {
        val sportsLimit = sportsLimitUseCase.getRemoteConfigUseCase.getRemoteConfig().sportFilterSettings.sportsLimit
        val requestLimit = sportsStreamUseCase.getRemoteConfigUseCase.getRemoteConfig().sportFilterSettings.sportsLimit
        val flow = sportsStreamUseCase.getSportsUseCase.getSports(requestLimit)

        // Suspends until the first emission and ignores later ones.
        val sports: List<SportModel>? = flow.first()

        // A null result leaves the state and repository ids unchanged.
        if (sports == null) return

        val allItems = sports.map { sport -> sport.id }

        val isLimitInternal = allItems.size < sportsLimit

        // Each model is marked selected exactly when the stream returned its id.
        val allChips: List<SportFilterItem> = filterSportsUseCase.lineLiveRepository.getAllSports().map { sportModel ->
            sportModel.selected = allItems.contains(sportModel.id)

            mapItem(
                sportModel,
                isLimitInternal
            )
        }

        val selectedIds = allChips
            .filter { feedFilterItem: SportFilterItem -> feedFilterItem.selected }
            .map { feedFilterItem -> feedFilterItem.id }
            .toLongArray()
        // This overwrites the ids a toggle just set.
        updateSelectedIds(selectedIds)

        // Keep only the chips that were already selected in the current state
        val previouslySelectedIds = (currentState() as SportsFilterState).sportsFilterSelected.map { feedFilterItem -> feedFilterItem.id }
        // Previous ids missing from the fresh list drop out, and kept chips take their new flags.
        val selectedItems = allChips
            .filter { feedFilterItem ->
                previouslySelectedIds.contains(feedFilterItem.id)
            }
        stateStore.b.update {
            it.copy(sportsFilterAll = allChips, sportsFilterSelected = selectedItems)
        }
    }
}
