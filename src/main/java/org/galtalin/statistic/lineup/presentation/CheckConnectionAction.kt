/*
 * Reacts to a connectivity change. A shown line-up is left as is. An error or loading state either
 * starts a reload on the view model's IO dispatcher when connected or shows the no-connection
 * state.
 */
package org.galtalin.statistic.lineup.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CheckConnectionAction(private val viewModel: LineUpViewModel) {

    suspend operator fun invoke(connected: Boolean) {
        when (viewModel.uiState.value) {
            is LineUpSuccess -> Unit
            is LineUpError, LineUpLoading -> {
                if (connected) {
                    viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                        LoadStatisticAction(viewModel).invoke()
                    }
                } else {
                    viewModel.showNoConnection()
                }
            }
        }
    }
}
