/*
 * Loads the last games for the chosen filter and keeps one load job at a time.
 */
package org.galtalin.statistic.lastgames.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.statistic.lastgames.data.repository.LastGameRepositoryImpl
import org.galtalin.statistic.lastgames.data.repository.LoadLastGameDataAction
import org.galtalin.statistic.lastgames.domain.model.FilterModel
import org.galtalin.ui_core.utils.launchJob

class LastGamesViewModel(private val gameId: String, val repository: LastGameRepositoryImpl) : ViewModel() {
    val filter = MutableStateFlow(FilterModel.ALL)
    val isError = MutableStateFlow(false)
    private var loadJob: Job? = null

    init {
        selectFilter(FilterModel.ALL)
    }

    fun selectFilter(filterModel: FilterModel) {
        // Stops the previous load before starting one for the new filter.
        loadJob?.cancel()
        filter.value = filterModel
        isError.value = false
        // The error flag is set only if the filter is still the one this load was for, so a
        // failure of a replaced load is ignored.
        loadJob = viewModelScope.launchJob(onError = { if (filter.value == filterModel) isError.value = true }) { LoadLastGameDataAction(repository, gameId, filterModel)() }
    }
}
