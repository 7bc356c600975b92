package header

/** The state of a game's header on a statistic screen. */
sealed interface HeaderState

data class HeaderLoaded(val data: HeaderData) : HeaderState

data object HeaderNotLoaded : HeaderState
