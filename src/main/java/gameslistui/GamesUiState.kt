/*
 * Keeps a list's scroll position and whether the balance is shown, defaulting to the top and
 * hidden.
 */
package gameslistui

data class GamesUiState(val scrollIndex: Int = 0, val scrollOffset: Int = 0)

data class BalanceUiState(val isBalanceVisible: Boolean = false)
