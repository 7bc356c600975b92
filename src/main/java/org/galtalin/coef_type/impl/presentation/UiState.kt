/*
 * The settings screen shows either a list of type items or an empty-state string resource.
 */
package org.galtalin.coef_type.impl.presentation

import coeftype.CoefTypeSettingsItem

sealed interface UiState

data class ContentState(val items: List<CoefTypeSettingsItem>) : UiState

data class EmptyState(val emptyState: Int) : UiState
