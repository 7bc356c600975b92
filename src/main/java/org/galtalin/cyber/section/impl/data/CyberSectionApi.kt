package org.galtalin.cyber.section.impl.data

/** The cyber section's backend: disciplines, geo, top championships, favourites, teams and promo banners. */
interface CyberSectionApi {
    suspend fun getSports(): List<CyberSport>

    /** The user's country id. */
    suspend fun getGeoData(): Int

    suspend fun topChamps(live: Boolean?, sportId: Long?, subSportId: Long?, countryId: Int): List<CyberChamp>

    suspend fun disciplineHeader(sportId: Long, subSportId: Long): CyberDisciplineHeader

    suspend fun favoriteChamps(): Set<Long>

    suspend fun setFavoriteChamp(champId: Long, favorite: Boolean)

    suspend fun getOrganization(teamId: Long, sport: Long): CyberOrganization

    suspend fun getPlayerModels(teamId: Long, sport: Long): List<CyberPlayer>

    suspend fun promoBanners(): List<String>
}

/** A discipline: a sub-sport of esports, or a virtual sport of its own. */
data class CyberSport(val id: Long, val name: String, val virtual: Boolean)

/** [countryId] 0 is shown in every country. */
data class CyberChamp(val id: Long, val name: String, val sportId: Long, val subSportId: Long, val live: Boolean, val countryId: Int = 0)

data class CyberDisciplineHeader(val name: String, val image: String, val teams: List<CyberTeam>)

data class CyberTeam(val id: Long, val name: String)

@JvmInline
value class CyberText(val value: String)

data class CyberOrganization(val teams: List<CyberOrganizationTeam>)

data class CyberOrganizationTeam(val name: CyberText, val shortName: CyberText)

/** A team's player; [fromTeamId] and [fromTeam] name the team the player came from, 0 when none. */
data class CyberPlayer(val name: String, val surname: String, val position: String, val fromTeamId: Long = 0, val fromTeam: String = "")
