/*
 * Declares a suspending lookup of upcoming events for a sport given as a string id.
 */
package upcomingeventsdomain

interface UpcomingEventsRepository {
    suspend fun getUpcomingEvents(sportId: String): List<UpcomingEvent>
}
