// Stand-in for the betting platform's results endpoints (today's games, finished games and the
// user's favourite games). It answers from the seed's games and records the favourites.
package stubs.results

import org.galtalin.results.impl.data.ResultGame
import org.galtalin.results.impl.data.ResultsApi
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import stubs.seed.Seed
import xi4.HistoryGame

class ResultsBackendStub(private val seed: Seed) : ResultsApi {
    val favoriteGames = mutableSetOf<Long>()
    var favoritesLimit = 10

    override fun results(): List<ResultGame> = seed.games.filter { it.mainId == 0L && !seed.isCyber(it.sportId) }.mapIndexed { index, game ->
        ResultGame(
            index + 1L, game.sportId, game.id, 0, game.live, game.title, game.score,
            if (game.stream) GameBroadcastType.VIDEO else if (game.zone) GameBroadcastType.ZONE else GameBroadcastType.NONE,
        )
    }

    /** The seed's finished games; one without a statistic has no title. */
    override fun history(): List<HistoryGame> = seed.games.filter { it.finished && it.mainId == 0L }.map {
        HistoryGame(if (it.statistic) it.title else "", it.sportId, it.id, it.id, tournament = it.champ.name, date = it.start / 1000, score = it.score, subSportId = it.champ.subSportId, champId = it.champ.id)
    }

    override fun favorites(): Set<Long> = favoriteGames.toSet()

    override fun setFavorite(sportId: Long, gameId: Long, favorite: Boolean): Boolean {
        require(seed.game(gameId)?.sportId == sportId) { "Unknown game $gameId" }
        if (favorite && favoriteGames.size >= favoritesLimit) return false
        if (favorite) favoriteGames += gameId else favoriteGames -= gameId
        return true
    }
}
