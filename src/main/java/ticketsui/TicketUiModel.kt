/*
 * Holds one ticket row's promo type, number, date, tour and category.
 */
package ticketsui

data class TicketUiModel(val promoType: String, val ticketNumber: String, val date: String, val tour: Int, val categoryName: String)
