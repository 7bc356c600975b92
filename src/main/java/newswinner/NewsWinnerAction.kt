/*
 * Defines the news winner screen's only action, a refresh.
 */
package newswinner

sealed interface NewsWinnerAction {
    data object Refresh : NewsWinnerAction
}
