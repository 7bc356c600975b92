/*
 * Makes the tickets package's TicketUiModel name the ticketsui class.
 */
package tickets

typealias TicketUiModel = ticketsui.TicketUiModel
