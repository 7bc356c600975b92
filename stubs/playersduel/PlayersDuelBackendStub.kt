// Stand-in for the betting platform's players duel backend: each game's details and the players
// that its duel offers, kept in memory; a finished game answers with the "game finished" error.
package stubs.playersduel

import duelmodel.*
import gamedetails.GameDetailsModel
import kotlinx.coroutines.flow.*
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException

class PlayersDuelBackendStub {
    val details = mutableMapOf(7001L to GameDetailsModel(listOf("m7001"), listOf("s7001")))
    /** The teams of each match. */
    val teams = mutableMapOf(
        "m7001" to AvailablePlayers(
            listOf(PlayerModel(1, "Messi"), PlayerModel(2, "Di Maria"), PlayerModel(3, "Alvarez")),
            listOf(PlayerModel(4, "Mbappe"), PlayerModel(5, "Griezmann")),
        ),
    )
    val finishedMatches = mutableSetOf<String>()
    /** An error that the next requests fail with, as a broken network or server would. */
    var failure: Throwable? = null
    val requests = mutableListOf<List<Any>>()

    fun gameDetails(gameId: Long): Flow<GameDetailsModel> = flowOf(details[gameId] ?: GameDetailsModel(emptyList(), emptyList()))

    fun availablePlayers(isSingleChampion: Boolean, gameId: Long, matchId: String, sportGameId: String): AvailablePlayers {
        requests += listOf(isSingleChampion, gameId, matchId, sportGameId)
        failure?.let { throw it }
        if (matchId in finishedMatches) throw ServerException("game finished", ErrorsCode.LineGameFinished)
        return teams[matchId] ?: throw ServerException("no match $matchId")
    }
}
