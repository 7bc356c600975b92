/*
 * An event that carries one info string about special events.
 */
package popularevents

data class SpecialEventsUpdated(val info: String)
