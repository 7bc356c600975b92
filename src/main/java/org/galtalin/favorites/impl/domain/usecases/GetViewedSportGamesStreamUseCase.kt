/*
 * Builds the viewed-games list from stored live and line favorites. It fetches the matching games,
 * deletes stored favorites that got no game back, and pairs each game with its favorite's
 * timestamp. The coefficient type id and the zone-allowed sport ids are read once and used by both
 * fetches.
 */
package org.galtalin.favorites.impl.domain.usecases

import dp0.SportGame
import fs2.FavoriteGame
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import km0.SportDictionaryProvider
import org.galtalin.coef_type.impl.data.CoefTypeDataSource
import org.galtalin.data.betting.sport_game.repositories.SportGameRepository
import org.galtalin.favorites.core.domain.repository.games.GamesRepository
import org.galtalin.favorites.impl.data.repositories.FavoriteGamesRepository
import tt2.ViewedSportGame

class GetViewedSportGamesStreamUseCase(
    private val favoriteGamesRepository: FavoriteGamesRepository,
    private val coefTypeDataSource: CoefTypeDataSource,
    private val gamesRepository: GamesRepository,
    private val sportGameRepository: SportGameRepository,
    private val sportDictionaryProvider: SportDictionaryProvider,
) {

    suspend operator fun invoke(
        lineFavorites: List<FavoriteGame>,
        liveFavorites: List<FavoriteGame>,
        hasZone: Boolean,
        liveCutCoef: Boolean,
        lineCutCoef: Boolean,
        userId: Long
    ): List<ViewedSportGame> {
        val liveIds = liveFavorites.map { it.id }
        val lineIds = lineFavorites.map { it.id }
        val cfView = coefTypeDataSource.getCoefType().id
        val zoneAllowedSportIds = sportGameRepository.getZoneAllowedSportIds(hasZone)
        val games = getGames(liveIds, liveCutCoef, cfView, userId, zoneAllowedSportIds, lineIds, lineCutCoef)
        val gameIds = games.map { it.id }
        // Any id missing from the fetched games is deleted from storage, including games dropped
        // by the zone filter. For example, ids [1,2,3] with games [1,3] removes [2].
        removeMissingFavorites(liveIds + lineIds, gameIds)
        val favorites = lineFavorites + liveFavorites
        // If an id is in both lists, the line favorite's timestamp wins because line favorites
        // come first. A game with no favorite gets the current time, so it sorts to the top.
        return games
            .map { game -> ViewedSportGame(favorites.find { fav -> fav.id == game.id }?.timestamp ?: System.currentTimeMillis(), game) }
            .sortedByDescending(ViewedSportGame::timestamp)
    }

    // Drops favorites whose games are no longer returned.
    private suspend fun removeMissingFavorites(ids: List<Long>, gameIds: List<Long>) {
        val missingIds = buildList {
            for (id in ids) {
                if (!gameIds.contains(id)) {
                    add(id)
                }
            }
        }
        // Skips the repository call when every favorite still has a game.
        if (missingIds.isNotEmpty()) {
            favoriteGamesRepository.removeFavorites(missingIds)
        }
    }

    private suspend fun getGames(
        liveIds: List<Long>,
        cutLiveCoef: Boolean,
        cfView: Int,
        userId: Long,
        zoneAllowedSportIds: List<Long>,
        lineIds: List<Long>,
        cutLineCoef: Boolean
    ): List<SportGame> = coroutineScope {
        // Live and line games load at the same time, and each load gets its own sport dictionary.
        // If either fails, coroutineScope cancels the other and rethrows the error.
        val liveGamesDeferred = async {
            val dictionary = sportDictionaryProvider.getSportDictionary()
            gamesRepository.getLiveGames(liveIds, cutLiveCoef, cfView, userId, zoneAllowedSportIds, dictionary)
        }
        val lineGamesDeferred = async {
            val dictionary = sportDictionaryProvider.getSportDictionary()
            gamesRepository.getLineGames(lineIds, cutLineCoef, cfView, userId, zoneAllowedSportIds, dictionary)
        }
        val liveGames = liveGamesDeferred.await()
        val lineGames = lineGamesDeferred.await()
        liveGames + lineGames
    }
}
