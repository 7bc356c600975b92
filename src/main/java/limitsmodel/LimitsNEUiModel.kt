/*
 * Page state of the limits screen and the action that switches its page.
 */
package limitsmodel

data class LimitsNEUiModel(val selectedPage: Int = 0)

sealed interface LimitsNEActionModel {
    data class ChangePage(val page: Int) : LimitsNEActionModel
}
