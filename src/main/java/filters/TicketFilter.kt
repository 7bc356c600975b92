/*
 * A ticket filter entry; uiChecked defaults to false, so a new entry starts unticked.
 */
package filters

data class TicketFilter(val id: Long, val name: String, val uiChecked: Boolean = false)
