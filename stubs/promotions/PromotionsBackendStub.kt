// Stand-in for the backend's promotions service: banners by type, each account's promo level with its
// tickets, the news tickets by sport, filter and page, and the payment consultant's page.
package stubs.promotions

import filters.TicketFilter
import onexuserstub.SessionBackendStub
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.promotions.news.impl.data.Level
import org.galtalin.promotions.news.impl.data.LevelTicket
import org.galtalin.promotions.news.impl.data.PromotionsApi
import org.galtalin.promotions.news.impl.data.TicketsPage
import stubs.seed.Seed

class PromotionsBackendStub(private val sessions: SessionBackendStub, private val seed: Seed) : PromotionsApi {
    val banners = hashMapOf(
        1 to mutableListOf(BannerModel(62, "Weekly express", siteLink = "https://site/promo/express", translateId = "t62"), BannerModel(61, "Welcome bonus", deeplink = "app://bonus", translateId = "t61")),
        2 to mutableListOf(BannerModel(63, "Esports cup", translateId = "t63", auth = true)),
        4 to mutableListOf(BannerModel(64, "1xGames week", translateId = "t64"), BannerModel(5, "Crash race", translateId = "t5")),
        104 to mutableListOf(BannerModel(65, "Top providers", translateId = "t65")),
        106 to mutableListOf(BannerModel(66, "Slots tournament", translateId = "t66")),
    )
    val levels = hashMapOf(1001L to Level(7, "Silver"))
    val levelTickets = hashMapOf(7L to mutableListOf(LevelTicket("Express", "A-100", "2026-12-01", 1, "Football")))
    val filters = mutableListOf(TicketFilter(1, "Week"), TicketFilter(2, "Day"))
    val tickets = hashMapOf(1 to (1..12).map { "W-$it" }.toMutableList(), 2 to mutableListOf("D-1"))
    var pageSize = 8
    var consultantHost = "https://consultant.site"

    private fun user(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    override suspend fun banners(typeIds: List<Int>) = typeIds.flatMap { banners[it].orEmpty() }

    override suspend fun level(token: String, levelId: Long) = levels.getValue(user(token)).takeIf { levelId == 0L || it.id == levelId }!!

    override suspend fun levelTickets(token: String, levelId: Long) = levelTickets[levels.getValue(user(token)).id.takeIf { it == levelId }].orEmpty()

    override suspend fun ticketFilters(lng: String, sportId: Long) = filters.filter { seed.sports.any { it.id == sportId } }

    override suspend fun tickets(lng: String, sportId: Long, filterId: Int?, page: Int): TicketsPage {
        val all = tickets[filterId ?: filters.firstOrNull()?.id?.toInt()].orEmpty()
        return TicketsPage(all.drop(page * pageSize).take(pageSize), (page + 1) * pageSize >= all.size)
    }

    override suspend fun consultantLink(lang: String) = "$consultantHost/$lang/payments"
}
