/*
 * Wraps the aggregator API calls for starting a game and for the per-user actions around it. Each
 * call reads the current token from the supplied lambda. launch turns a service error id into an
 * exception; otherwise it pairs the launch response with the game's data.
 */
package org.galtalin.aggregator.game.impl.gameslist.domain.usecases

import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.LaunchResponse
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.api.domain.exceptions.ServerExceptionWithId
import org.galtalin.aggregator.game.impl.gameslist.data.exceptions.NicknameRequiredException

data class GameLaunchData(val launchUrl: String, val token: String, val sessionId: String)

data class GameLaunchResult(val launchParams: GameLaunchData, val gameData: Game?, val gameUrl: String, val balanceMessage: String)

/** Launches, nicknames and transfers of the casino's games for the user of [token] (empty for a guest). */
class GameLaunchRepository(private val api: AggregatorApi, private val token: () -> String) {
    /** The launch URL of each game opened in this session, kept for its game screen. */
    val launchUrls = HashMap<Long, String>()

    /**
     * Error id 0 means success. The nickname code throws NicknameRequiredException carrying the
     * provider, so the caller can ask for one. Any other id throws ServerExceptionWithId with the
     * service's message.
     */
    suspend fun launch(gameId: Long, balanceId: Long, demo: Boolean, sessionId: String, authorized: Boolean): GameLaunchResult {
        // Only authorized launches send the token; otherwise null goes to the API.
        val response = api.launch(token().takeIf { authorized }, gameId, balanceId, demo, sessionId)
        when (response.errorId) {
            0 -> Unit
            AggregatorApi.NICKNAME_REQUIRED -> throw NicknameRequiredException(response.providerId)
            else -> throw ServerExceptionWithId(response.errorId, response.error)
        }
        return response.toResult(api.game(gameId))
    }

    suspend fun saveNickName(providerId: Long, nickName: String) = api.saveNickname(token(), providerId, nickName)

    suspend fun addViewed(gameId: Long) = api.addViewed(token(), gameId)

    suspend fun transferAvailable(balanceId: Long) = api.transferAvailable(token(), balanceId)

    private fun LaunchResponse.toResult(game: Game?) =
        GameLaunchResult(GameLaunchData(url, token, sessionId), game, url, balanceMessage)
}
