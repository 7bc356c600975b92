/*
 * Fetches game zips by id through the favourites API; getLineZips passes false and getLiveZips
 * passes true as the second argument.
 */
package feed

import org.galtalin.favorites.impl.data.FavoritesApi
import zip.GameZip

class LineLiveGamesRepository(private val api: FavoritesApi) {
    suspend fun getLineZips(coefViewTypeId: Int, userId: Long, gameIds: List<Long>, cutCoef: Boolean): List<GameZip> = api.games(gameIds, false)

    suspend fun getLiveZips(coefViewTypeId: Int, userId: Long, gameIds: List<Long>, cutCoef: Boolean): List<GameZip> = api.games(gameIds, true)
}
