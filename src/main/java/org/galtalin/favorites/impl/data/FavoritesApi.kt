package org.galtalin.favorites.impl.data

import games.GameModel
import network.ServerResponse
import requests.RequestTag

/** The backend's favourites endpoints. */
interface FavoritesApi {
    fun getFavoriteResultGames(params: Map<String, Any>, tag: RequestTag): ServerResponse<List<FavoriteResultGameResponse>>

    /** The line or [live] games among [ids]. */
    fun games(ids: List<Long>, live: Boolean): List<GameModel>

    /** The games of the user's favourite teams, or of the favourite championships. */
    fun categoryGames(userId: Long, teams: Boolean): List<GameModel>

    /** The games recommended by [filter] ("top" or "all"), at most [count]. */
    fun recommendedGames(live: Boolean, filter: String, count: Int): List<GameModel>
}

data class FavoriteResultGameResponse(val gameId: Long, val sportId: Long, val title: String, val score: String)
