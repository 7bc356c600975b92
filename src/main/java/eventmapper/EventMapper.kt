package eventmapper

import eventsresponse.UpcomingEventsResponse
import upcomingeventsdomain.UpcomingEvent
import upcomingeventsdomain.UpcomingTeam

/** The event with its teams looked up by id; a team that is not in [teams] has only its id. */
fun UpcomingEventsResponse.Event.toUpcomingEvent(teams: List<UpcomingTeam>): UpcomingEvent {
    fun team(id: String?) = teams.find { it.id == id } ?: UpcomingTeam(id.orEmpty(), "")
    return UpcomingEvent(gameId ?: 0L, tournament.orEmpty(), team(hostTeamId), team(guestTeamId), startDate.orEmpty())
}
