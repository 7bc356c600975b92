/*
 * The upcoming-events response as parsed: teams and events arrive separately, and events name
 * their teams by id. Any field may be null.
 */
package eventsresponse

class UpcomingEventsResponse(val teams: List<Team>?, val data: Data?) {
    class Data(val events: List<Event>?)

    class Team(val id: String?, val title: String?)

    class Event(val gameId: Long?, val tournament: String?, val hostTeamId: String?, val guestTeamId: String?, val startDate: String?)
}
