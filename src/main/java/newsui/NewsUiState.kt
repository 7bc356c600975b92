/*
 * Holds which news page is selected; the first page is the default.
 */
package newsui

data class NewsUiState(val selectedPage: Int = 0)
