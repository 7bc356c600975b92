// Stand-in for the betting platform's cyber section endpoints: disciplines, the user's geo (country),
// top championships, discipline headers, favourite championships, team organizations and players,
// promo banners. It answers from the seeded records below and the call's arguments, and records the
// favourites; a name in `failing` makes that call fail.
package stubs.cyber

import org.galtalin.cyber.section.api.domain.entity.ESPORTS_SPORT_ID
import org.galtalin.cyber.section.impl.data.*

class CyberSectionBackendStub : CyberSectionApi {
    data class TeamRecord(val id: Long, val sportId: Long, val name: String, val shortName: String, val players: List<CyberPlayer>)

    val sports = mutableListOf(
        CyberSport(91, "Dota 2", false), CyberSport(92, "CS 2", false), CyberSport(97, "Valorant", false),
        CyberSport(98, "League of Legends", false), CyberSport(99, "StarCraft II", false), CyberSport(100, "Rocket League", false),
        CyberSport(95, "Virtual Football", true),
    )
    val images = mutableMapOf(91L to "https://img.example.org/cyber/dota2.png")
    var countryId = 1
    val champs = mutableListOf(
        CyberChamp(93, "The International", ESPORTS_SPORT_ID, 91, live = true),
        CyberChamp(96, "BLAST Premier", ESPORTS_SPORT_ID, 92, live = true),
        CyberChamp(101, "PGL Major", ESPORTS_SPORT_ID, 92, live = true),
        CyberChamp(94, "ESL Pro League", ESPORTS_SPORT_ID, 92, live = false),
        CyberChamp(102, "DreamLeague", ESPORTS_SPORT_ID, 91, live = false),
        CyberChamp(103, "Regional Dota Cup", ESPORTS_SPORT_ID, 91, live = false, countryId = 2),
        CyberChamp(104, "Virtual Football League", 95, 0, live = false),
    )
    val teams = mutableListOf(
        TeamRecord(301, 91, "Team Spirit", "TS", listOf(CyberPlayer("Illya", "Yatsenko", "Mid", 303, "Falcons"), CyberPlayer("Miroslav", "Kolpakov", "Carry"))),
        TeamRecord(303, 91, "Falcons", "FLC", listOf(CyberPlayer("Ammar", "Assaf", "Carry"))),
        TeamRecord(304, 91, "Tundra", "TUN", emptyList()),
        TeamRecord(306, 91, "Gladiators", "GG", emptyList()),
        TeamRecord(309, 91, "Rookies", "", emptyList()),
        TeamRecord(302, 92, "Natus Vincere", "NAVI", listOf(CyberPlayer("Ihor", "Zhdanov", "Rifler", 305, "Monte"))),
    )
    val favorites = mutableSetOf<Long>()
    val promoBanners = mutableListOf("Cyber week: boosted odds")
    val failing = mutableSetOf<String>()

    private fun <T> answer(name: String, block: () -> T): T = if (name in failing) error("$name failed") else block()

    override suspend fun getSports() = answer("sports") { sports.toList() }

    override suspend fun getGeoData() = answer("geo") { countryId }

    override suspend fun topChamps(live: Boolean?, sportId: Long?, subSportId: Long?, countryId: Int) = answer("topChamps") {
        champs.filter {
            (live == null || it.live == live) && (sportId == null || it.sportId == sportId) &&
                (subSportId == null || subSportId == 0L || it.subSportId == subSportId) && (it.countryId == 0 || it.countryId == countryId)
        }
    }

    override suspend fun disciplineHeader(sportId: Long, subSportId: Long) = answer("header") {
        val id = if (subSportId > 0) subSportId else sportId
        val sport = sports.first { it.id == id }
        CyberDisciplineHeader(sport.name, images[id].orEmpty(), teams.filter { it.sportId == id }.map { CyberTeam(it.id, it.name) })
    }

    override suspend fun favoriteChamps() = favorites.toSet()

    override suspend fun setFavoriteChamp(champId: Long, favorite: Boolean) = answer("favorite") {
        require(champs.any { it.id == champId }) { "Unknown championship $champId" }
        if (favorite) favorites += champId else favorites -= champId
        Unit
    }

    private fun team(teamId: Long, sport: Long) = teams.firstOrNull { it.id == teamId && it.sportId == sport }

    override suspend fun getOrganization(teamId: Long, sport: Long) = answer("organization") {
        CyberOrganization(listOfNotNull(team(teamId, sport)).map { CyberOrganizationTeam(CyberText(it.name), CyberText(it.shortName)) })
    }

    override suspend fun getPlayerModels(teamId: Long, sport: Long) = answer("players") { team(teamId, sport)?.players.orEmpty() }

    override suspend fun promoBanners() = answer("promo") { promoBanners.toList() }
}
