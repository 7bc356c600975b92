package org.galtalin.feed.sport_filter.presentation

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.galtalin.core.viewmodel.udf.UdfViewModel
import p53.SportModel
import v83.SportFilterItem
import v83.SportsFilterState

class SportsFilterViewModel : UdfViewModel() {

    private suspend fun resetSports() {
        val sportsLimit = sportsLimitUseCase.getRemoteConfigUseCase.getRemoteConfig().sportFilterSettings.sportsLimit
        val requestLimit = sportsStreamUseCase.getRemoteConfigUseCase.getRemoteConfig().sportFilterSettings.sportsLimit
        val flow = sportsStreamUseCase.getSportsUseCase.getSports(requestLimit)

        // Only the first emission of the stream is read; later updates are not awaited.
        val sports: List<SportModel>? = flow.first()

        // A null result returns before any ids or state are updated.
        if (sports == null) return

        val allItems = sports.map { sport -> sport.id }

        // Strict comparison: with a limit of 5, four returned sports give true and five give
        // false.
        val isLimitInternal = allItems.size < sportsLimit

        // Each model's selected flag is set in place from the stream ids before it is mapped to a
        // chip.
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
        // Selected ids are pushed before the state update below.
        updateSelectedIds(selectedIds)

        // Keep only the chips that were already selected in the current state
        val previouslySelectedIds = currentState<SportsFilterState>().sportsFilterSelected.map { feedFilterItem -> feedFilterItem.id }
        val selectedItems = allChips
            .filter { feedFilterItem ->
                previouslySelectedIds.contains(feedFilterItem.id)
            }
        stateStore.b.update {
            it.copy(sportsFilterAll = allChips, sportsFilterSelected = selectedItems)
        }
    }
}
