// Stand-in for the betting platform's results endpoints (today's games, finished games and the
// user's favourite games). It answers from the seeded games below and records the favourites.
package stubs.results

import org.galtalin.results.impl.data.ResultGame
import org.galtalin.results.impl.data.ResultsApi
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import xi4.HistoryGame

class ResultsBackendStub : ResultsApi {
    val games = mutableListOf(
        ResultGame(1, 1, 1001, 0, live = true, title = "Northern FC - Southern United", score = "1:0", broadcastType = GameBroadcastType.VIDEO),
        ResultGame(2, 3, 1002, 0, live = false, title = "Hawks - Bulls", score = "0:0", broadcastType = GameBroadcastType.ZONE),
    )
    val historyGames = mutableListOf(
        HistoryGame("Northern FC - Southern United", 1, 1003, date = 1_765_000_000, score = "2:1"),
        HistoryGame("Team Spirit - Falcons", 40, 7001, providerId = 91, provider = "Cyber League", region = "Europe", country = "Sweden", tournament = "Masters", date = 1_765_100_000, score = "2:0"),
        HistoryGame("", 1, 1008),
    )
    val favoriteGames = mutableSetOf<Long>()
    var favoritesLimit = 10

    override fun results(): List<ResultGame> = games.toList()

    override fun history(): List<HistoryGame> = historyGames.toList()

    override fun favorites(): Set<Long> = favoriteGames.toSet()

    override fun setFavorite(sportId: Long, gameId: Long, favorite: Boolean): Boolean {
        require(games.any { it.gameId == gameId && it.sportId == sportId }) { "Unknown game $gameId" }
        if (favorite && favoriteGames.size >= favoritesLimit) return false
        if (favorite) favoriteGames += gameId else favoriteGames -= gameId
        return true
    }
}
