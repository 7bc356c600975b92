/*
 * Wraps the list of feed line items that event cards show.
 */
package eventcards

import events.LineItem

data class EventCardItems(val list: List<LineItem>)
