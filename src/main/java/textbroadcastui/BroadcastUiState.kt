/*
 * Broadcast screen state: the current page, zero by default, and an error flag.
 */
package textbroadcastui

data class BroadcastUiState(val currentPage: Int = 0, val isError: Boolean = false)
