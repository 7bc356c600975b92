package org.galtalin.aggregator.game.impl.gameslist.presentation

/** Sends analytics events of a screen. */
interface EventLogger {
    val screenName: String

    fun logEvent(name: String, params: Map<String, String>)
}

/** Collects the analytics events of one user action; the caller logs [events] through [logger]. */
class EventBuilder(val logger: EventLogger, private val screenName: String) {
    data class Event(val name: String, val params: Map<String, String>)

    val events = ArrayList<Event>()

    fun logErrorEvent() {
        events += Event("screen_error", mapOf("screen" to screenName))
    }

    fun logAuthNavigationEvent() {
        events += Event("auth_navigation", mapOf("screen" to screenName))
    }
}
