/*
 * Keeps a limits screen's selected page, starting at 0, and the action that changes it.
 */
package gj3

data class LimitsKenyaUiState(val selectedPage: Int = 0)

sealed interface LimitsKenyaAction {
    data class ChangePage(val page: Int) : LimitsKenyaAction
}
