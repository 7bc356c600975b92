// Stand-in for the betting platform's results endpoints (today's games, finished games and the
// user's favourite games). It answers from the seed's games and the finished games below, and records the favourites.
package stubs.results

import org.galtalin.results.impl.data.ResultGame
import org.galtalin.results.impl.data.ResultsApi
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import stubs.seed.Seed
import xi4.HistoryGame

class ResultsBackendStub(private val seed: Seed) : ResultsApi {
    /** The broadcast that each game of the results offers. */
    val broadcasts = mutableMapOf(1001L to GameBroadcastType.VIDEO, 1002L to GameBroadcastType.ZONE)
    val historyGames = mutableListOf(
        HistoryGame("Northern FC - Southern United", 1, 1003, date = 1_765_000_000, score = "2:1"),
        HistoryGame("Team Spirit - Falcons", 40, 7001, providerId = 7001, provider = "Cyber League", region = "Europe", country = "Sweden", tournament = "Masters", date = 1_765_100_000, score = "2:0"),
        HistoryGame("", 1, 1008),
    )
    val favoriteGames = mutableSetOf<Long>()
    var favoritesLimit = 10

    override fun results(): List<ResultGame> = seed.games.filter { it.mainId == 0L && !seed.isCyber(it.sportId) }.mapIndexed { index, game ->
        ResultGame(index + 1L, game.sportId, game.id, 0, game.live, game.title, game.score, broadcasts[game.id] ?: GameBroadcastType.NONE)
    }

    override fun history(): List<HistoryGame> = historyGames.toList()

    override fun favorites(): Set<Long> = favoriteGames.toSet()

    override fun setFavorite(sportId: Long, gameId: Long, favorite: Boolean): Boolean {
        require(seed.game(gameId)?.sportId == sportId) { "Unknown game $gameId" }
        if (favorite && favoriteGames.size >= favoritesLimit) return false
        if (favorite) favoriteGames += gameId else favoriteGames -= gameId
        return true
    }
}
