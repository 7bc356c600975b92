// Stand-in for the betting platform's favourites endpoints: the favourite result games, line and live games by id,
// the games of the user's favourite teams and of the favourite championships (the feed's), and the recommended games.
// It answers from the seed, the feed stand-in's favourite champs, its own favourite teams and each call's arguments;
// `failure`, when set, fails every call.
package stubs.favorites

import games.GameModel
import network.ServerResponse
import org.galtalin.favorites.impl.data.FavoriteResultGameResponse
import org.galtalin.favorites.impl.data.FavoritesApi
import requests.RequestTag
import stubs.feed.FeedBackendStub
import stubs.seed.Seed

class FavoritesBackendStub(private val seed: Seed, private val feed: FeedBackendStub) : FavoritesApi {
    var failure: Throwable? = null
    /** The favourite teams of each user. */
    val favoriteTeams = mutableMapOf(1001L to mutableSetOf(1L, 7L))

    private fun <T> answer(block: () -> T): T = synchronized(this) { failure?.let { throw it }; block() }

    private fun Seed.Game.model() = GameModel(id, sportId, seed.sport(sportId)?.name.orEmpty(), champ.id, champ.name, team1.name, team2.name, live)

    override fun getFavoriteResultGames(params: Map<String, Any>, tag: RequestTag) = answer {
        val ids = params["gameIds"].toString().split(",").mapNotNull { it.toLongOrNull() }
        ServerResponse(seed.games.filter { it.id in ids }.map { FavoriteResultGameResponse(it.id, it.sportId, it.title, it.score) })
    }

    override fun games(ids: List<Long>, live: Boolean) = answer { seed.line().filter { it.id in ids && it.live == live }.map { it.model() } }

    override fun categoryGames(userId: Long, teams: Boolean) = answer {
        val favorites = favoriteTeams[userId].orEmpty()
        seed.line().filter { if (teams) it.team1.id in favorites || it.team2.id in favorites else it.champ.id in feed.favoriteChamps }.map { it.model() }
    }

    override fun recommendedGames(live: Boolean, filter: String, count: Int) = answer {
        seed.line().filter { it.live == live && (filter != "top" || it.top) }.take(count).map { it.model() }
    }
}
