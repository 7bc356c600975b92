/*
 * Maps a settings model to content when it has items, otherwise to its empty state.
 */
package org.galtalin.coef_type.impl.presentation

import settingsmodels.SettingsStateModel

internal fun getSettingsCoefTypeUiState(stateModel: SettingsStateModel): UiState {
    return if (stateModel.items.isNotEmpty()) {
        ContentState(stateModel.items)
    } else {
        EmptyState(stateModel.emptyState)
    }
}
