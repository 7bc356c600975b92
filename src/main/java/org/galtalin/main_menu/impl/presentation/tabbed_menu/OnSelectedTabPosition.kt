/*
 * Applies a tab selection to the tabbed menu. The position is mapped to a section, saved, and
 * pushed to the section data source, and then the state gets the new position with loading
 * cleared.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

import kotlinx.coroutines.flow.update
import org.galtalin.main_menu.api.domain.models.MenuSectionType

internal suspend fun TabbedLineItemsViewModel.onSelectedTabPosition(selectedPosition: Int) {
    val currentState = stateFlow.value as? TabbedContent ?: return
    val sections = currentState.state.sections
    // An out-of-range position saves TOP as the section, but the raw selectedPosition is still
    // written to the state below.
    val menuSection = sections.getOrElse(selectedPosition) { MenuSectionType.TOP }
    savedState.put(menuSection, TabbedLineItemsViewModel.SELECTED_TAB_KEY)
    sectionUseCase.repository.dataSource.section = currentSection()
    stateFlow.update {
        if (it is TabbedContent) {
            if (selectedPosition == sections.indexOf(MenuSectionType.AGGREGATOR) &&
                !tipsShown && (aggregatorJob == null || aggregatorJob?.isActive != true)
            ) {
                // The aggregator job is started only when no active job exists and the tips have
                // not been shown yet.
                scheduleAggregatorJob(0L)
            }
            it.copy(
                selectedPosition = selectedPosition,
                isLoading = false,
            )
        } else {
            it
        }
    }
}
