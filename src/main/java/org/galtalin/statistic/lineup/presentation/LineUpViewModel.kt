/*
 * Holds the lineup screen state, which starts at loading, and an empty flag kept separately from
 * it. Each connection value is passed to CheckConnectionAction together with this view model.
 * showNoConnection and showEmpty set the two flows directly.
 */
package org.galtalin.statistic.lineup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lineupdomain.LineUpDataSourceProviderImpl
import resourcesimpl.ResourceManagerImpl

class LineUpViewModel(
    val gameId: String,
    val statisticType: String,
    val dataSourceProvider: LineUpDataSourceProviderImpl,
    val resourceManager: ResourceManagerImpl,
    connection: Flow<Boolean>,
) : ViewModel() {
    val uiState = MutableStateFlow<LineUpState>(LineUpLoading)
    val isEmpty = MutableStateFlow(false)
    /**
     * Coroutines run with this context report any uncaught failure as a general error, not as a
     * lost connection.
     */
    val ioDispatcher = Dispatchers.IO + CoroutineExceptionHandler { _, _ -> uiState.value = LineUpError(noConnection = false) }

    init {
        connection.onEach { CheckConnectionAction(this)(it) }.launchIn(viewModelScope)
    }

    fun showNoConnection() {
        uiState.value = LineUpError(noConnection = true)
    }

    fun showEmpty() {
        isEmpty.value = true
    }
}
