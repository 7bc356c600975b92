/*
 * Carries the new visibility of the balance as an action.
 */
package gameslistactions

data class BalanceVisibilityChanged(val visible: Boolean)
