package org.galtalin.bethistory.history.presentation

import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel

internal suspend fun HistoryViewModel.onCustomDateChanged(fromTimeStamp: Long, toTimeStamp: Long) {
    // Timestamps arrive in seconds and are stored in milliseconds, so 1700 becomes 1700000.
    val repository = dateFilterUseCase.repository
    // The start date is kept in the data source, the end date in the repository itself.
    repository.dataSource.fromDate = fromTimeStamp * 1000
    repository.toDate = toTimeStamp * 1000
    // Both dates are stored before CUSTOM is applied and filters reload.
    dateFilterUseCase.invoke(DateFilterTypeModel.CUSTOM)
    loadFilters()
}
