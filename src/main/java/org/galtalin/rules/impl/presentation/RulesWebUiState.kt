package org.galtalin.rules.impl.presentation

sealed interface RulesWebUiState {
    data object Idle : RulesWebUiState

    data object Reloading : RulesWebUiState
}

/** An event of the rules web screen. */
sealed interface GameStageDomainToggled

/** Load the page with these request headers. */
data class TestSectionFlagToggled(val headers: Map<String, String>) : GameStageDomainToggled

/** Load the page with no project header. */
data object StageDomainToggled : GameStageDomainToggled

data class WebViewDebugParamSet(val value: Boolean)
