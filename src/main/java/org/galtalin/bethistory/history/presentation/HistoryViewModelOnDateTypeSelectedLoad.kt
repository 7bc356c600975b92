/*
 * Applies the chosen date filter type first, so the filters reloaded afterwards reflect it.
 */
package org.galtalin.bethistory.history.presentation

import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel

internal suspend fun HistoryViewModel.onDateTypeSelectedLoad(
    dateType: DateFilterTypeModel
) {
    dateFilterUseCase.invoke(dateType)
    loadFilters()
}
