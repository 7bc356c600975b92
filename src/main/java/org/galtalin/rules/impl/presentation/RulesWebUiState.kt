package org.galtalin.rules.impl.presentation

sealed interface RulesWebUiState {
    data object Idle : RulesWebUiState

    data object Reloading : RulesWebUiState
}

/** An event of the rules web screen. */
sealed interface RulesWebEvent

/** Load the page with these request headers. */
data class LoadWithHeaders(val headers: Map<String, String>) : RulesWebEvent

/** Load the page with no project header. */
data object LoadWithoutHeaders : RulesWebEvent

data class WebViewDebugParamSet(val value: Boolean)
