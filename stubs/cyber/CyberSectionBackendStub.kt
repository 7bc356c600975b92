// Stand-in for the betting platform's cyber section endpoints: disciplines, the user's geo (country),
// top championships, discipline headers, favourite championships, team organizations and players,
// promo banners. It answers from the seed (disciplines, championships, teams and games), its own
// images, team organizations and players keyed by the seed's ids, and the call's arguments, and
// records the favourites; a name in `failing` makes that call fail.
package stubs.cyber

import org.galtalin.cyber.section.impl.data.*
import stubs.seed.Seed

class CyberSectionBackendStub(private val seed: Seed) : CyberSectionApi {
    data class TeamRecord(val shortName: String, val players: List<CyberPlayer>)

    val images = mutableMapOf(3L to "https://img.example.org/cyber/dota2.png")
    var countryId = 1
    val teams = mutableMapOf(
        301L to TeamRecord("TS", listOf(CyberPlayer("Illya", "Yatsenko", "Mid", 303, "Falcons"), CyberPlayer("Miroslav", "Kolpakov", "Carry"))),
        303L to TeamRecord("FLC", listOf(CyberPlayer("Ammar", "Assaf", "Carry"))),
        304L to TeamRecord("TUN", emptyList()),
        306L to TeamRecord("GG", emptyList()),
        302L to TeamRecord("NAVI", listOf(CyberPlayer("Ihor", "Zhdanov", "Rifler", 305, "Monte"))),
    )
    val favorites = mutableSetOf<Long>()
    val promoBanners = mutableListOf("Cyber week: boosted odds")
    val failing = mutableSetOf<String>()

    private fun <T> answer(name: String, block: () -> T): T = if (name in failing) error("$name failed") else block()

    /** A championship's discipline: its esports sub-sport or its virtual sport; null for other sports. */
    private val Seed.Champ.discipline
        get() = seed.disciplines.firstOrNull { it.id == (if (sportId == Seed.ESPORTS) subSportId else sportId) && it.virtual == (sportId != Seed.ESPORTS) }

    override suspend fun getSports() = answer("sports") { seed.disciplines.map { CyberSport(it.id, it.name, it.virtual) } }

    override suspend fun getGeoData() = answer("geo") { countryId }

    override suspend fun topChamps(live: Boolean?, sportId: Long?, subSportId: Long?, countryId: Int) = answer("topChamps") {
        seed.champs.filter { it.discipline != null }.map { champ ->
            CyberChamp(champ.id, champ.name, champ.sportId, champ.subSportId, seed.line().any { it.champ.id == champ.id && it.live }, champ.countryId)
        }.filter {
            (live == null || it.live == live) && (sportId == null || it.sportId == sportId) &&
                (subSportId == null || subSportId == 0L || it.subSportId == subSportId) && (it.countryId == 0 || it.countryId == countryId)
        }
    }

    override suspend fun disciplineHeader(sportId: Long, subSportId: Long) = answer("header") {
        val id = if (subSportId > 0) subSportId else sportId
        val sport = seed.disciplines.first { it.id == id }
        val teams = seed.games.filter { it.champ.discipline?.id == id }.flatMap { listOf(it.team1, it.team2) }.distinct()
        CyberDisciplineHeader(sport.name, images[id].orEmpty(), teams.map { CyberTeam(it.id, it.name) })
    }

    override suspend fun favoriteChamps() = favorites.toSet()

    override suspend fun setFavoriteChamp(champId: Long, favorite: Boolean) = answer("favorite") {
        require(seed.champ(champId) != null) { "Unknown championship $champId" }
        if (favorite) favorites += champId else favorites -= champId
        Unit
    }

    override suspend fun getOrganization(teamId: Long, sport: Long) = answer("organization") {
        CyberOrganization(listOfNotNull(seed.team(teamId)?.let { team -> teams[teamId]?.let { CyberOrganizationTeam(CyberText(team.name), CyberText(it.shortName)) } }))
    }

    override suspend fun getPlayerModels(teamId: Long, sport: Long) = answer("players") { teams[teamId]?.players.orEmpty() }

    override suspend fun promoBanners() = answer("promo") { promoBanners.toList() }
}
