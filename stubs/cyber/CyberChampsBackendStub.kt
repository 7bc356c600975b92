// Stand-in for the betting platform's cyber-section services: the esports sports and disciplines,
// the calendar of tournament days, the championships with their live and line games, the
// championships' info and the HLTV award games, kept in memory and answered from each call's
// arguments. A test may set `failing` to make the calls of a service fail.
package stubs.cyber

import calendarmodel.CyberCalendarEventModel
import champ.ChampInfoModel
import champ.ChampModel
import cybergames.CyberGameModel
import gamedetails.HltvAwardsGameDetails
import network.ServerResponse
import org.galtalin.bethistory.alternative_info.data.ServiceGenerator
import org.galtalin.cyber.section.impl.common.data.CyberSectionApi
import sportmodel.SportModel
import sportmodel.SubSportInfo
import sportmodel.SubSportModel

class CyberChampsBackendStub(now: Long = System.currentTimeMillis()) : CyberSectionApi, ServiceGenerator {
    class Champ(val id: Long, val name: String, val sportId: Long, val subSportId: Long, val image: String, val imageAlt: String)

    val failing = mutableSetOf<String>()
    val sports = mutableListOf(
        SportModel(40, "Esports", "img/40.png", "img/40-alt.png", listOf(
            SubSportModel(91, SubSportInfo("Dota 2"), "img/91.png", "img/91-alt.png"),
            SubSportModel(92, SubSportInfo("CS 2"), "img/92.png", "img/92-alt.png"),
        )),
        SportModel(300, "FIFA Virtual", "img/300.png", "img/300-alt.png", emptyList()),
    )
    val champs = mutableListOf(
        Champ(93, "Dota 2. The International", 40, 91, "img/champ93.png", "img/champ93-alt.png"),
        Champ(94, "CS 2. ESL Pro League", 40, 92, "", ""),
        Champ(95, "FIFA Virtual League", 300, 0, "img/champ95.png", "img/champ95-alt.png"),
    )
    private val hour = 3_600_000L
    val games = mutableListOf(
        CyberGameModel(961, 93, "Dota 2. The International", "Team Spirit - Tundra", live = true, now - hour, hasStream = true, markets = listOf("W1 1.8", "W2 2.0")),
        CyberGameModel(962, 93, "Dota 2. The International", "Falcons - Liquid", live = false, now + 3 * hour, markets = listOf("W1 1.6", "W2 2.3")),
        CyberGameModel(963, 94, "CS 2. ESL Pro League", "HLTV Awards 2026", live = false, now + 24 * hour, hltvAwards = true),
        CyberGameModel(964, 94, "CS 2. ESL Pro League", "NaVi - G2", live = false, now + 30 * hour, hasStream = true),
        CyberGameModel(965, 95, "FIFA Virtual League", "Virtual Arsenal - Virtual Milan", live = true, now),
    )
    val awards = mutableMapOf(963L to listOf(HltvAwardsGameDetails.Award(9631, "Player of the year: ZywOo", 2.1), HltvAwardsGameDetails.Award(9632, "Player of the year: donk", 2.6)))
    val calendar = mutableListOf(
        CyberCalendarEventModel(91, 3, now, now - hour, now + 48 * hour),
        CyberCalendarEventModel(92, 2, now + 24 * hour, now + 24 * hour, now + 30 * hour),
        CyberCalendarEventModel(92, 5, now + 20 * 24 * hour, now + 20 * 24 * hour, now + 22 * 24 * hour),
    )

    private fun <T> answer(service: String, value: () -> T): T {
        if (service in failing) throw java.io.IOException("$service is unreachable")
        return value()
    }

    override suspend fun sport(id: Long) = answer("sports") { sports.first { it.id == id } }

    override suspend fun calendarEvents(start: Long, end: Long) = answer("calendar") { calendar.filter { it.dateEnd >= start && it.dateStart <= end } }

    override suspend fun champInfo(champId: Long, language: String) = answer("champInfo") {
        champs.filter { it.id == champId }.map { ChampInfoModel(it.id, it.name, it.image, it.imageAlt) }
    }

    override suspend fun hltvAwardsGameDetails(gameId: Long, live: Boolean) = answer("hltv") {
        val game = games.first { it.id == gameId && it.live == live }
        val champ = champs.first { it.id == game.champId }
        HltvAwardsGameDetails(game.id, champ.id, champ.name, game.title, champ.subSportId.takeIf { it != 0L } ?: champ.sportId, awards[gameId].orEmpty())
    }

    override suspend fun getLiveChampsWithEvents(params: Map<String, Any>) = champsWithEvents(params, live = true)

    override suspend fun getLineChampsWithEvents(params: Map<String, Any>) = champsWithEvents(params, live = false)

    private fun champsWithEvents(params: Map<String, Any>, live: Boolean) = answer("champs") {
        val subSportId = params["subSportId"] as Long
        ServerResponse(champs.filter { it.sportId == params["sportId"] && (subSportId == 0L || it.subSportId == subSportId) }.mapNotNull { champ ->
            games.filter { it.champId == champ.id && it.live == live }.takeIf { it.isNotEmpty() }?.let { ChampModel(champ.id, champ.name, champ.sportId, champ.subSportId, it) }
        })
    }
}
