/*
 * Loads line and live game zips for the given game items and drops viewed games whose ids no
 * longer load. combine reads the coefficient view type once and hands it, with both id lists, to
 * getGames, which runs the line and live requests concurrently. The ids of the loaded zips then
 * decide which viewed games are removed before the result is returned.
 */
package org.galtalin.favorites.impl.domain.scenarios

import feed.LineLiveGamesRepository
import games.GameItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import zip.GameZip
import org.galtalin.coef_type.impl.data.CoefTypeDataSource
import org.galtalin.favorites.impl.data.repositories.FavoriteGamesRepository

class GetViewedSportGameZipsStreamUseCase(
    private val favoriteGamesRepository: FavoriteGamesRepository,
    private val coefTypeDataSource: CoefTypeDataSource,
    private val lineLive: LineLiveGamesRepository,
) {
    suspend fun combine(
        lineGameItems: List<GameItem>,
        liveGameItems: List<GameItem>,
        liveCutCoef: Boolean,
        lineCutCoef: Boolean,
        userId: Long,
    ): Pair<List<GameItem>, List<GameZip>> {
        val liveIds = liveGameItems.map { it.id }
        val lineIds = lineGameItems.map { it.id }
        val coefViewTypeId = coefTypeDataSource.getCoefType().id
        val items: List<GameZip> = getGames(
            lineIds = lineIds,
            cutLineCoef = lineCutCoef,
            cfView = coefViewTypeId,
            userId = userId,
            liveIds = liveIds,
            cutLiveCoef = liveCutCoef,
        )
        val filteredGameIds = items.map { it.id }
        // Requested ids for which no game was loaded leave the viewed games
        val notExistingGameIds = (liveIds + lineIds).filterNot { filteredGameIds.contains(it) }
        // The repository is called only when some id is missing; for example, liveIds [1, 2],
        // lineIds [3] and zips with ids 1 and 3 remove only [2].
        if (notExistingGameIds.isNotEmpty()) {
            favoriteGamesRepository.removeViewedGames(gameIds = notExistingGameIds)
        }
        // The first list is line items then live items, unfiltered, so it still includes games
        // whose ids were just removed.
        return Pair(lineGameItems + liveGameItems, items)
    }

    private suspend fun getGames(
        lineIds: List<Long>,
        cutLineCoef: Boolean,
        cfView: Int,
        userId: Long,
        liveIds: List<Long>,
        cutLiveCoef: Boolean,
    ): List<GameZip> = coroutineScope {
        // Inside coroutineScope, a failure in either request cancels the other and propagates, so
        // combine removes nothing.
        val lineEvents = async {
            lineLive.getLineZips(
                coefViewTypeId = cfView,
                userId = userId,
                gameIds = lineIds,
                cutCoef = cutLineCoef,
            )
        }
        val liveEvents = async {
            lineLive.getLiveZips(
                coefViewTypeId = cfView,
                userId = userId,
                gameIds = liveIds,
                cutCoef = cutLiveCoef,
            )
        }
        // The result lists live zips before line zips.
        liveEvents.await() + lineEvents.await()
    }
}
