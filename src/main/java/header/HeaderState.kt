/*
 * Says whether a game's header has loaded, and carries the header once it has.
 */
package header

sealed interface HeaderState

data class HeaderLoaded(val data: HeaderData) : HeaderState

data object HeaderNotLoaded : HeaderState
