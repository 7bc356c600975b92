/*
 * Declares the promotions service calls and a repository that reads a level and its tickets with
 * the current token. LevelsRepository asks for the token again on each call. It also raises
 * actionState while a ticket request runs, and LevelsViewModel observes that flag through
 * GetLevelsUseCase.
 */
package org.galtalin.promotions.news.impl.data

import filters.TicketFilter
import org.galtalin.banners.api.domain.models.BannerModel

data class Level(val id: Long, val name: String)

data class LevelTicket(val promoType: String, val ticketNumber: String, val date: String, val tour: Int, val categoryName: String)

data class TicketsPage(val tickets: List<String>, val isLastPage: Boolean)

/** The promotions service: banners by type, the levels with their tickets, the news tickets and the payment consultant's page. */
interface PromotionsApi {
    suspend fun banners(typeIds: List<Int>): List<BannerModel>

    suspend fun level(token: String, levelId: Long): Level

    suspend fun levelTickets(token: String, levelId: Long): List<LevelTicket>

    suspend fun ticketFilters(lng: String, sportId: Long): List<TicketFilter>

    suspend fun tickets(lng: String, sportId: Long, filterId: Int?, page: Int): TicketsPage

    suspend fun consultantLink(lang: String): String
}

class LevelsRepository(private val api: PromotionsApi, private val token: () -> String) {
    /**
     * True while a getTickets request is waiting on the service; every observer of this repository
     * sees the same flag.
     */
    val actionState = kotlinx.coroutines.flow.MutableStateFlow(false)

    suspend fun getLevel(levelId: Long): Level = api.level(token(), levelId)

    suspend fun getTickets(levelId: Long): List<LevelTicket> {
        actionState.value = true
        // The flag is cleared in finally, so it also drops back when the request throws or is
        // cancelled.
        return try { api.levelTickets(token(), levelId) } finally { actionState.value = false }
    }
}

class GetLevelsUseCase(val levelsRepository: LevelsRepository)
