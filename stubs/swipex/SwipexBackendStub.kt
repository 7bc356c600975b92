// Stand-in for the betting platform's swipe-bet backend: the filter's sports with their champs and
// the events of champs (from the seed), markets, group names and the bets placed, kept in memory; bets are taken
// for the signed-in user of the session token.
package stubs.swipex

import onexuserstub.SessionBackendStub
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.swipex.impl.data.*
import stubs.seed.Seed

class SwipexBackendStub(private val sessions: SessionBackendStub, private val seed: Seed) : SwipexApi {
    /** The filter's sports in their order, each with the seed's championships that it offers. */
    val sports = mutableListOf(2L to listOf(21L), 1L to listOf(11L, 12L), Seed.ESPORTS to emptyList())
    private val events get() = seed.line().map { SwipexEvent(it.id, it.champ.id, it.title, it.markets.first().coef, it.markets.first().coef == 0.0) }
    val markets = mutableMapOf(101L to SwipexMarket(1, "Total over {p}", 9), 201L to SwipexMarket(2, "Win 1", 1))
    val groups = mutableMapOf(1L to "Totals", 2L to "Result", 3L to "Result")
    val bets = mutableListOf<Triple<Long, Long, Double>>()

    override suspend fun getSportsWithChamps(token: String): List<SportWithChampsResponse> = sports.map { (sportId, champIds) ->
        val champs = champIds.mapNotNull { seed.champ(it) }.map { SportWithChampsResponse.Champ(it.id, it.name, "", it.sportId, 0, false) }
        SportWithChampsResponse(sportId, seed.sport(sportId)!!.name, 0, "", champs.size, false, seed.isCyber(sportId), "$sportId.png", champs)
    }

    override suspend fun events(champIds: List<Long>): List<SwipexEvent> = events.filter { it.champId in champIds }

    override suspend fun market(id: Long): SwipexMarket = markets[id] ?: throw NoSuchElementException("market $id")

    override suspend fun groupName(groupId: Long): String = groups[groupId].orEmpty()

    override suspend fun placeBet(token: String, eventId: Long, sum: Double): Boolean {
        val userId = sessions.userIdOf(token) ?: throw UnauthorizedException()
        if (events.none { it.id == eventId && !it.blocked }) return false
        bets += Triple(userId, eventId, sum)
        return true
    }
}
