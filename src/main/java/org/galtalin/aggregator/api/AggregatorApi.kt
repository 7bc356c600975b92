/*
 * Declares the casino section's backend calls: game lists, brands, favorites, viewed games,
 * launches, nicknames, transfers and daily tasks. LaunchResponse is the answer to a launch. Calls
 * made for a user take its token, and task calls take an account id.
 */
package org.galtalin.aggregator.api

import aggregatormodel.AggregatorProvider
import org.galtalin.aggregator.api.model.Game
import wt.DailyTask
import wt.DailyTaskHistory

/** The launch answer: [url] is relative to the site's domain; a non-zero [errorId] is a refusal. */
data class LaunchResponse(
    val url: String,
    val sessionId: String,
    val token: String,
    val balanceMessage: String,
    val errorId: Int = 0,
    val error: String = "",
    val providerId: Long = 0,
)

/** The backend's casino service. */
interface AggregatorApi {
    suspend fun games(categoryId: Long, count: Int, lang: String, providerIds: List<Long>): List<Game>

    suspend fun game(id: Long): Game?

    suspend fun brands(query: String, page: Int, size: Int): List<AggregatorProvider>

    suspend fun favorites(token: String): List<Long>

    suspend fun setFavorite(token: String, gameId: Long, favorite: Boolean)

    suspend fun viewed(token: String): List<Long>

    suspend fun addViewed(token: String, gameId: Long)

    /**
     * token is nullable here, unlike the other calls that take one.
     */
    suspend fun launch(token: String?, gameId: Long, balanceId: Long, demo: Boolean, sessionId: String): LaunchResponse

    suspend fun saveNickname(token: String, providerId: Long, nickname: String)

    suspend fun transferAvailable(token: String, balanceId: Long): Boolean

    suspend fun availableTasks(accountId: Long): List<DailyTask>

    suspend fun activeTasks(accountId: Long): List<DailyTask>

    suspend fun taskHistory(accountId: Long, since: Long?): List<DailyTaskHistory>

    companion object {
        const val NICKNAME_REQUIRED = 1
    }
}
