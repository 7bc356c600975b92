package header

/** The cyber game statistic's header row: the two teams. */
data class ErrorMessageEvent(val firstTeam: String, val secondTeam: String)
