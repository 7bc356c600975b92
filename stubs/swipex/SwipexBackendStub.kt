// Stand-in for the betting platform's swipe-bet backend: the filter's sports with their champs,
// the events of champs, markets, group names and the bets placed, kept in memory; bets are taken
// for the signed-in user of the session token.
package stubs.swipex

import onexuserstub.SessionBackendStub
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.swipex.impl.data.*

class SwipexBackendStub(private val sessions: SessionBackendStub) : SwipexApi {
    val sports = mutableListOf(
        SportWithChampsResponse(
            2, "Tennis", 0, "", 1, false, false, "tennis.png",
            listOf(SportWithChampsResponse.Champ(21, "ATP Finals", "atp.png", 2, 0, false)),
        ),
        SportWithChampsResponse(
            1, "Football", 0, "", 2, false, false, "football.png",
            listOf(
                SportWithChampsResponse.Champ(11, "Premier League", "epl.png", 1, 0, false),
                SportWithChampsResponse.Champ(12, "Bundesliga", "bl.png", 1, 0, false),
            ),
        ),
        SportWithChampsResponse(40, "Dota 2", 0, "", 0, false, true, "dota.png", emptyList()),
    )
    val events = mutableListOf(
        SwipexEvent(1101, 11, "Arsenal - Chelsea", 1.9, false),
        SwipexEvent(1102, 11, "Liverpool - Everton", 1.6, false),
        SwipexEvent(1201, 12, "Bayern - Dortmund", 2.1, false),
        SwipexEvent(2101, 21, "Sinner - Zverev", 1.4, false),
    )
    val markets = mutableMapOf(101L to SwipexMarket(1, "Total over {p}", 9), 201L to SwipexMarket(2, "Win 1", 1))
    val groups = mutableMapOf(1L to "Totals", 2L to "Result", 3L to "Result")
    val bets = mutableListOf<Triple<Long, Long, Double>>()

    override suspend fun getSportsWithChamps(token: String): List<SportWithChampsResponse> = sports.toList()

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
