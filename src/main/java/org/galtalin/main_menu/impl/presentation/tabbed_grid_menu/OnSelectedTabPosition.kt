package org.galtalin.main_menu.impl.presentation.tabbed_grid_menu

import kotlinx.coroutines.flow.update
import org.galtalin.main_menu.api.domain.models.MenuSectionType

internal fun TabbedGridCardItemsViewModel.onSelectedTabPosition(position: Int) {
    // Does nothing unless the current state is GridContent.
    val currentState = screenState.value as? GridContent ?: return
    // An out-of-range position falls back to the TOP section.
    val section = currentState.menuContent.sectionTypes.getOrNull(position) ?: MenuSectionType.TOP

    savedState.put(section, TabbedGridCardItemsViewModel.SELECTED_TAB_KEY)

    val onSelectTab = currentSectionType()
    val repository = saveSelectedSectionUseCase.repository
    repository.dataSource.selectedSection = onSelectTab

    // Only GridContent stores the new position; GridLoading passes through
    // unchanged.
    screenState.update { s ->
        when (s) {
            is GridContent -> s.copy(position = position)
            GridLoading -> s
        }
    }
}
