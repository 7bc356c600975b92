/*
 * Loads the cyber section's top championships, marking each as favourite or not and giving it a
 * discipline. Favourites are fetched again on every load. setFavorite bumps a counter after
 * saving, so a flow from getFeedFlow loads again after each favourite change. Discipline names and
 * the virtual flag come from the sports list the caller passes in.
 */
package org.galtalin.cyber.section.impl.feed.data

import champ.ChampModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.api.domain.entity.sportIdsFor
import org.galtalin.cyber.section.impl.data.CyberSectionApi
import org.galtalin.cyber.section.impl.data.CyberSport

/** The top championships of the cyber section, marked with the user's favourites; a favourite change reloads the feeds. */
class CyberFeedRepository(private val api: CyberSectionApi) {
    /**
     * Only its changes matter. It starts at 0 and each setFavorite adds 1, so a getFeedFlow
     * collector loads once at start and then once per change.
     */
    private val favoritesChanged = MutableStateFlow(0)

    /** [kind] null gives live and line, [sportIds] (sport, sub-sport) null every discipline. */
    suspend fun getTopChampsFeed(kind: FeedKind?, sportIds: Pair<Long, Long>?, countryId: Int, sports: List<CyberSport>): List<ChampModel> {
        // Read before the list, so the stars match the favourites at load time.
        val favorites = api.favoriteChamps()
        // A null kind sends a null live filter; LIVE sends true and LINE sends false.
        return api.topChamps(kind?.let { it == FeedKind.LIVE }, sportIds?.first, sportIds?.second, countryId).map { champ ->
            val sport = sports.firstOrNull { it.id == champ.subSportId || champ.subSportId == 0L && it.id == champ.sportId }
            // With no matching sport, the discipline is empty and the championship counts as not
            // virtual.
            ChampModel(champ.id, champ.name, champ.sportId, champ.subSportId, isFavorite = champ.id in favorites, discipline = sport?.name.orEmpty(), virtual = sport?.virtual == true, live = champ.live)
        }
    }

    /**
     * Each emission of the counter runs the suspend load; an exception from the load ends the flow
     * for that collector.
     */
    fun getFeedFlow(kind: FeedKind, sportId: Long, page: CyberGamesPage, countryId: Int, sports: List<CyberSport>): Flow<List<ChampModel>> =
        favoritesChanged.map { getTopChampsFeed(kind, sportIdsFor(sportId, page), countryId, sports) }

    suspend fun setFavorite(champId: Long, favorite: Boolean) {
        // The counter moves only after the api call returns, so a failed save leaves feeds as they
        // were and the exception reaches the caller.
        api.setFavoriteChamp(champId, favorite)
        favoritesChanged.update { it + 1 }
    }
}
