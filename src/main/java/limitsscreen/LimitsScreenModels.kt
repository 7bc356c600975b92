/*
 * Page state and page-change actions for two limits screens, the EE one and the Africa one.
 */
package limitsscreen

data class LimitsEeUiState(val selectedPage: Int = 0)

sealed interface LimitsEeAction {
    data class NavigateToPage(val page: Int) : LimitsEeAction
}

data class LimitsAfricaUiState(val page: Int = 0)

sealed interface LimitsAfricaAction {
    data class ChangePage(val page: Int) : LimitsAfricaAction
}
