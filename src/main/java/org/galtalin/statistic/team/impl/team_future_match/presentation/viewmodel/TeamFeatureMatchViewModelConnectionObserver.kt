/*
 * Reacts to connectivity changes on the upcoming-games screen. While content is shown, losing the
 * connection shows an error and regaining it reloads the games. After an error, only a restored
 * connection triggers a reload; any other state is left alone.
 */
package org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel.UiState.ViewStateContent

internal fun TeamFeatureMatchViewModel.onConnectionChanged(connected: Boolean) {
    val value = state.value
    if (value is ViewStateContent.ConnectedContent) {
        if (!connected) {
            this.showConnectionError()
        } else {
            // The reload runs in viewModelScope on the view model's dispatcher, so it is cancelled
            // together with the view model.
            this.viewModelScope.launch(this.dispatcher) {
                this@onConnectionChanged.getCurrentModel()
            }
        }
    } else {
        // After an error, reload only once the connection is back
        if (value is ErrorViewState && connected) {
            this.viewModelScope.launch(this.dispatcher) {
                this@onConnectionChanged.getCurrentModel()
            }
        }
    }
}
