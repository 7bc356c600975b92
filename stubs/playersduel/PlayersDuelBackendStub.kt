// Stand-in for the betting platform's players duel backend: each seeded game's details and the players
// of its teams that its duel offers; a finished match answers with the "game finished" error.
package stubs.playersduel

import duelmodel.*
import gamedetails.GameDetailsModel
import kotlinx.coroutines.flow.*
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import stubs.seed.Seed

class PlayersDuelBackendStub(private val seed: Seed) {
    val finishedMatches = mutableSetOf<String>()
    /** An error that the next requests fail with, as a broken network or server would. */
    var failure: Throwable? = null
    val requests = mutableListOf<List<Any>>()

    fun gameDetails(gameId: Long): Flow<GameDetailsModel> =
        flowOf(seed.game(gameId)?.let { GameDetailsModel(listOf("m$gameId"), listOf("s$gameId")) } ?: GameDetailsModel(emptyList(), emptyList()))

    fun availablePlayers(isSingleChampion: Boolean, gameId: Long, matchId: String, sportGameId: String): AvailablePlayers {
        requests += listOf(isSingleChampion, gameId, matchId, sportGameId)
        failure?.let { throw it }
        if (matchId in finishedMatches) throw ServerException("game finished", ErrorsCode.LineGameFinished)
        val game = seed.game(matchId.removePrefix("m").toLongOrNull() ?: 0) ?: throw ServerException("no match $matchId")
        return AvailablePlayers(players(game.team1), players(game.team2))
    }

    private fun players(team: Seed.Team) = team.players.mapIndexed { index, name -> PlayerModel(team.id * 100 + index, name) }
}
