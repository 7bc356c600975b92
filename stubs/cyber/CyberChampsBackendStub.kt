// Stand-in for the betting platform's cyber-section services: the esports sports and disciplines,
// the calendar of tournament days, the championships with their live and line games, the
// championships' info and the HLTV award games, answered from the seed and each call's arguments,
// with the images, calendar days and award games of its own. A test may set `failing` to make the
// calls of a service fail.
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
import stubs.seed.Seed

class CyberChampsBackendStub(private val seed: Seed, now: Long = System.currentTimeMillis()) : CyberSectionApi, ServiceGenerator {
    val failing = mutableSetOf<String>()
    val champImages = mutableMapOf(93L to ("img/champ93.png" to "img/champ93-alt.png"))
    val hltvAwards = mutableSetOf(963L)
    private val hour = 3_600_000L
    val calendar = mutableListOf(
        CyberCalendarEventModel(3, 3, now, now - hour, now + 48 * hour),
        CyberCalendarEventModel(5, 2, now + 24 * hour, now + 24 * hour, now + 30 * hour),
        CyberCalendarEventModel(5, 5, now + 20 * 24 * hour, now + 20 * 24 * hour, now + 22 * 24 * hour),
    )

    private fun <T> answer(service: String, value: () -> T): T {
        if (service in failing) throw java.io.IOException("$service is unreachable")
        return value()
    }

    override suspend fun sport(id: Long) = answer("sports") {
        val sport = seed.sport(id)?.takeIf { id == Seed.ESPORTS } ?: seed.disciplines.first { it.id == id && it.virtual }
        val subSports = seed.disciplines.filter { !it.virtual && !sport.virtual }
        SportModel(sport.id, sport.name, "img/$id.png", "img/$id-alt.png", subSports.map { SubSportModel(it.id, SubSportInfo(it.name), "img/${it.id}.png", "img/${it.id}-alt.png") })
    }

    override suspend fun calendarEvents(start: Long, end: Long) = answer("calendar") { calendar.filter { it.dateEnd >= start && it.dateStart <= end } }

    override suspend fun champInfo(champId: Long, language: String) = answer("champInfo") {
        listOfNotNull(seed.champ(champId)).map { ChampInfoModel(it.id, it.name, champImages[it.id]?.first.orEmpty(), champImages[it.id]?.second.orEmpty()) }
    }

    override suspend fun hltvAwardsGameDetails(gameId: Long, live: Boolean) = answer("hltv") {
        val game = seed.games.first { it.id == gameId && it.live == live && it.id in hltvAwards }
        val champ = game.champ
        HltvAwardsGameDetails(game.id, champ.id, champ.name, game.title, champ.subSportId.takeIf { it != 0L } ?: champ.sportId, game.markets.map { HltvAwardsGameDetails.Award(it.type, it.name, it.coef) })
    }

    override suspend fun getLiveChampsWithEvents(params: Map<String, Any>) = champsWithEvents(params, live = true)

    override suspend fun getLineChampsWithEvents(params: Map<String, Any>) = champsWithEvents(params, live = false)

    private fun champsWithEvents(params: Map<String, Any>, live: Boolean) = answer("champs") {
        val subSportId = params["subSportId"] as Long
        ServerResponse(seed.champs.filter { it.sportId == params["sportId"] && (subSportId == 0L || it.subSportId == subSportId) }.mapNotNull { champ ->
            seed.line().filter { it.champ.id == champ.id && it.live == live }.takeIf { it.isNotEmpty() }?.map { game ->
                CyberGameModel(game.id, champ.id, champ.name, game.title, live, game.start, game.stream, game.id in hltvAwards, game.markets.filter { it.coef > 0 }.map { "${it.name} ${it.coef}" })
            }?.let { ChampModel(champ.id, champ.name, champ.sportId, champ.subSportId, it) }
        })
    }
}
