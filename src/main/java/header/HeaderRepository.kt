/*
 * Caches one StateFlow of header state per game id, each starting as not loaded. update fetches
 * the header and writes it into the same flow that collectors of header already hold.
 */
package header

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.statistic.common.data.StatisticApi

class HeaderRepository(private val api: StatisticApi) {
    private val headers = HashMap<String, MutableStateFlow<HeaderState>>()

    fun header(gameId: String): StateFlow<HeaderState> = flowOf(gameId)

    suspend fun update(gameId: String) {
        flowOf(gameId).value = HeaderLoaded(api.getHeader(gameId))
    }

    /**
     * getOrPut creates the flow on first use, so header and update share one flow whichever of
     * them is called first.
     */
    private fun flowOf(gameId: String) = headers.getOrPut(gameId) { MutableStateFlow(HeaderNotLoaded) }
}
