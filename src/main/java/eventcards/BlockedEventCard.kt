/*
 * One card's bet: its id, title and coefficient, and whether it is blocked.
 */
package eventcards

data class BlockedEventCard(val id: Long, val title: String, val coef: Double, val blocked: Boolean)
