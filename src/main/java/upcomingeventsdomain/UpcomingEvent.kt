/*
 * Models an upcoming event: game id, tournament, two teams with string ids, and start date.
 */
package upcomingeventsdomain

data class UpcomingEvent(val gameId: Long, val tournament: String, val hostTeam: UpcomingTeam, val guestTeam: UpcomingTeam, val startDate: String)

data class UpcomingTeam(val id: String, val title: String)
