/*
 * Fetches a game's text broadcast and records it in a state flow keyed by game id.
 */
package textbroadcastdomain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.statistic.common.data.StatisticApi

data class TextBroadcast(val period: String, val minute: Int, val text: String)

/** The games' text broadcasts, kept once fetched. */
class TextBroadcastRepository(private val api: StatisticApi) {
    val broadcasts = MutableStateFlow<Map<String, List<TextBroadcast>>>(emptyMap())

    /**
     * Each call goes to the API and replaces that game's stored list. update applies the map
     * change atomically, so parallel fetches for different games keep both results.
     */
    suspend fun getTextBroadcasts(gameId: String): List<TextBroadcast> =
        api.getTextBroadcasts(gameId).also { list -> broadcasts.update { it + (gameId to list) } }
}
