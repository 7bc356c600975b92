/*
 * Holds a statistic header: two teams with their ids and titles, the score text, and a live or
 * line status.
 */
package header

data class HeaderData(val firstTeam: HeaderTeam, val secondTeam: HeaderTeam, val score: String, val status: HeaderStatus) {
    data class HeaderTeam(val id: Long, val title: String)
}

sealed interface HeaderStatus

data object LiveStatus : HeaderStatus

data object LineStatus : HeaderStatus
