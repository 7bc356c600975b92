/*
 * Sets the loading flag, fetches the tickets for levelId through getTicketsUseCase, then maps each
 * one field by field into a TicketUiModel and emits them as one TicketsState.
 */
package org.galtalin.promotions.news.impl.presentation.level_tickets

import ticketsui.TicketUiModel

internal suspend fun LevelTicketsViewModel.fetchTickets() {
    loadingState.value = LoadingState(isLoading = true)
    // Suspends until the use case returns, and a thrown exception skips the emit below.
    val tickets = getTicketsUseCase(this.levelId)
    ticketsState.emit(
        TicketsState(
            tickets = tickets.map {
                TicketUiModel(
                    promoType = it.promoType,
                    ticketNumber = it.ticketNumber,
                    date = it.date,
                    tour = it.tour,
                    categoryName = it.categoryName,
                )
            }
        )
    )
}
