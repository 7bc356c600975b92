package org.galtalin.favorites.core.domain.repository.games

import dp0.SportGame
import games.GameModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import mappers.toResultGame
import org.galtalin.favorites.core.data.datasource.sync.SyncDataSource
import org.galtalin.favorites.impl.data.FavoritesApi
import org.galtalin.onexcore.utils.flows.periodicFlow
import org.galtalin.results.impl.data.ResultGame
import requests.RequestTag
import results.FavoritesUpdateResult
import subscription.SubscriptionState

/**
 * Serves favourite games and results from the remote API; every call fetches the API through
 * remoteDataSource.api() anew, and some results are kept in cache.
 */
class FavoriteGamesRepositoryImpl(
    private val settingsProvider: SettingsProvider,
    private val remoteDataSource: RemoteDataSource,
    val cache: FavoritesCache,
    val dataSource: SyncDataSource,
) : GamesRepository {
    /**
     * Gives the language sent as the "lng" query value of the result request.
     */
    fun interface SettingsProvider {
        fun getLang(): String
    }

    fun interface RemoteDataSource {
        fun api(): FavoritesApi
    }

    /** The last favourite result games, and the last loaded line (true) and live (false) favourites and recommendations. */
    class FavoritesCache {
        val resultGames = MutableStateFlow<List<ResultGame>>(emptyList())
        val games = mutableMapOf<Boolean, List<GameModel>>()
        var recommended: List<GameModel>? = null
    }

    override suspend fun getLiveGames(ids: List<Long>, cut: Boolean, cfView: Int, userId: Long, zoneSportIds: List<Long>, dictionary: Map<Long, String>) =
        games(ids, true, dictionary)

    override suspend fun getLineGames(ids: List<Long>, cut: Boolean, cfView: Int, userId: Long, zoneSportIds: List<Long>, dictionary: Map<Long, String>) =
        games(ids, false, dictionary)

    /**
     * The game's sportName is replaced by the dictionary entry for its sportId when present: with
     * dictionary {1 to "Football"}, a game of sport 1 gets "Football", while a game of sport 2
     * keeps its own name.
     */
    private fun games(ids: List<Long>, live: Boolean, dictionary: Map<Long, String>): List<SportGame> =
        remoteDataSource.api().games(ids, live).map { it.copy(sportName = dictionary[it.sportId] ?: it.sportName) }

    /** The games of the user's favourite teams, or of the favourite championships. */
    fun getCategoryFavorites(userId: Long, teams: Boolean) = flow {
        val games = remoteDataSource.api().categoryGames(userId, teams)
        // Not live games go in the first list and live ones in the second; the last flag is true
        // only when the API returned no games at all.
        emit(FavoritesUpdateResult(games.filterNot { it.isLive }, games.filter { it.isLive }, emptyList(), false, games.isEmpty()))
    }

    /** Drops the games from the loaded favourites; the notifications of [subscriptionState] follow the store. */
    suspend fun removeFavoriteGames(ids: List<Long>, subscriptionState: SubscriptionState) {
        // Both stored lists, line and live, are filtered in place; ids not present leave them
        // unchanged, and recommended is not touched.
        cache.games.replaceAll { _, games -> games.filterNot { it.id in ids } }
    }

    fun getFavoriteResultGamesStream(
        gameIds: List<Long>,
        countryId: Int,
    ) = flow {
        // The language is read once per collection, so a later change applies only when the flow
        // is collected again.
        val lng = settingsProvider.getLang()

        // Reloads the results every 60 seconds and keeps the latest list in the cache
        periodicFlow(60L, TimeUnit.SECONDS) {
            // gameIds are joined with commas, so [5, 7] is sent as "5,7".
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

            // The cache is updated before the list is emitted downstream.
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

/**
 * Assigning a value equal to the current one does not notify StateFlow collectors again.
 */
internal fun <T> MutableStateFlow<T>.put(value: T) {
    this.value = value
}
