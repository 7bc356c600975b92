/*
 * Builds the filter screen's starting state from the stored sort type, selected coefficient,
 * coefficient list, categories and selected category, then writes it into the state flow and
 * signals that loading finished. The sort type and the coefficient are matched to enum entries,
 * with fallbacks when nothing matches.
 */
package org.galtalin.games_list.features.games.filter.compose

import chipmodels.ChipUiModel
import filterstate.OneXGamesFilterUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.core.domain.GamesCategoryTypeEnum
import org.galtalin.games_list.features.games.filter.compose.models.GameCoefficientEnum
import org.galtalin.games_list.features.games.filter.compose.models.GameSortTypeEnum
import org.galtalin.uikit.compose.components.chips.models.base.DsChipState
import stringres.Strings
import texts.PlainText

internal suspend fun OneXGamesFilterViewModel.loadInitialDataFlow() {
    val sgp = getSortTypeUseCase.repository.dataSource.sortTypeId
    val cgm = getCoefficientUseCase()
    val cp = getCoefficientsUseCase()
    val ftl = getCategoriesUseCase()
    val cft = getCategoryIdUseCase()
    // When no entry's backendId equals the stored id, BY_POPULAR is used.
    val gst = GameSortTypeEnum.entries.firstOrNull { it.backendId == sgp } ?: GameSortTypeEnum.BY_POPULAR
    // Only the minimum is compared, and an unmatched value falls back to ANY.
    val gc = GameCoefficientEnum.entries.firstOrNull { it.minMaxCoefficientModel.min == cgm.min } ?: GameCoefficientEnum.ANY
    val allText = resourceManager.getString(Strings.all)
    // The "all" chip comes first, followed by every category except the "center of attention" one
    val ch = buildList {
        // The "all" chip has id 0, so a selected category of 0 makes it active and leaves every
        // category chip inactive.
        add(ChipUiModel(id = 0L, title = PlainText(allText), isNew = false, state = if (cft == 0) DsChipState.ACTIVE else DsChipState.INACTIVE))
        ftl
            .filterNot { it.id == GamesCategoryTypeEnum.CENTER_OF_ATTENTION.id.toInt() }
            .map { ChipUiModel(id = it.id.toLong(), title = PlainText(it.name), isNew = false, state = if (cft == it.id) DsChipState.ACTIVE else DsChipState.INACTIVE) }
            .let { addAll(it) }
    }
    (stateHolder.b as MutableStateFlow<OneXGamesFilterUiState>).update {
        it.copy(
            categoryId = cft,
            filterTypes = ch,
            coefficients = cp,
            gameSortTypeEnum = gst,
            coefficientEnum = gc
        )
    }
    // Runs only after update has set the new state.
    onInitialDataLoaded()
}
