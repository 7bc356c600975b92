package org.galtalin.favorites.core.domain.repository.games

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import mappers.toResultGame
import network.extractValue
import org.galtalin.onexcore.utils.flows.periodicFlow
import requests.RequestTag

class FavoriteGamesRepositoryImpl {
    fun getFavoriteResultGamesStream(
        gameIds: List<Long>,
        countryId: Int,
    ) = flow {
        // The language is read once per collection, so every periodic reload reuses it until the
        // stream is collected again.
        val lng = settingsProvider.getLang()

        // Reloads the results every 60 seconds and keeps the latest list in the cache
        periodicFlow(60L, TimeUnit.SECONDS) {
            val response = remoteDataSource.api().getFavoriteResultGames(
                mapOf(
                    "gameIds" to gameIds.joinToString(","),
                    "lng" to lng,
                    "ref" to 152,
                    "gr" to 1403,
                    "country" to countryId
                ),
                RequestTag(0)
            )

            // The cache is written before the list is returned from this block.
            response.extractValue()
                .map { it.toResultGame() }
                .also { games ->
                    cache.resultGames.put(games)
                }
        }.also { flow ->
            emitAll(flow)
        }
    }
}
