// Stand-in for the betting platform's toto backend: the draws of each toto type and the jackpot of
// the current draw, kept in memory; amounts are answered in the asked currency.
package stubs.toto

import network.ServerResponse
import org.galtalin.toto_bet.tirage.data.repository.*

class TotoBackendStub : TotoBetApi {
    /** Draws by toto type; amounts in USD. */
    val draws = mutableMapOf(
        1 to mutableListOf(
            TirageResponse.Item(1, listOf(TirageResponse.SubItem(1, "15 of 15", 0, "Main prize")), 101, "1,2", "1", "2026-12-20", "2026-12-21", 1, 15, 15, 0, 50_000),
            TirageResponse.Item(2, null, 100, null, "1", "2026-12-13", "2026-12-14", 1, 15, 15, 0, null),
        ),
        2 to mutableListOf(TirageResponse.Item(9, null, 201, "3", "2", "2026-12-22", "2026-12-23", 1, 12, 12, 0, 20_000)),
    )
    var jackpotUsd = 1_250_000L
    var drawFinishMillis = System.currentTimeMillis() + 2 * 3600_000L
    val jackpotEvents = (1..15).map { "Match $it" }.toMutableList()
    val rates = mapOf("USD" to 1.0, "EUR" to 0.9)
    val requests = mutableListOf<List<Any>>()

    override suspend fun getTirage(language: String, currencyIso: String, totoBetType: Int, partner: Int, whence: Int): ServerResponse<TirageResponse> {
        requests += listOf(language, currencyIso, totoBetType, partner, whence)
        // Draw amounts are multiplied by the currency's rate and truncated, so a 50 000 USD prize
        // reads 45 000 in EUR; an unknown currency gives an error response with code 1.
        val rate = rates[currencyIso] ?: return ServerResponse(error = "unknown currency $currencyIso", errorCode = 1)
        val items = draws[totoBetType]?.map { item ->
            TirageResponse.Item(
                item.stateId, item.subTirageItem, item.id, item.eventsGroups, item.totoBetType, item.dateStart, item.dateFinish,
                item.startItem, item.endItem, item.itemsCount, item.errorCode, item.totoAmount?.let { (it * rate).toLong() },
            )
        }
        return ServerResponse(TirageResponse(items))
    }

    override suspend fun getJackpot(language: String, currencyIso: String): ServerResponse<JackpotResponse> {
        val rate = rates[currencyIso] ?: return ServerResponse(error = "unknown currency $currencyIso", errorCode = 1)
        return ServerResponse(JackpotResponse((jackpotUsd * rate).toLong(), drawFinishMillis, jackpotEvents.toList()))
    }
}
