/*
 * Maps a response team to an upcoming team; a missing id or title becomes empty.
 */
package teammapper

import eventsresponse.UpcomingEventsResponse
import upcomingeventsdomain.UpcomingTeam

fun UpcomingEventsResponse.Team.toTeamModel() = UpcomingTeam(id.orEmpty(), title.orEmpty())
