// Stand-in for the backend's special-event service: the stage tables (the first seeded game of the event's
// championships: its main markets, then its other market groups) and the venues' sports, from the seed.
package stubs.special_event

import org.galtalin.special_event.impl.who_win.data.repository.SpecialEventApi
import stageresponse.CoefResponse
import stageresponse.CoefValueResponse
import stageresponse.EventResponse
import stageresponse.ExtraInfoResponse
import stageresponse.GroupResponse
import stageresponse.StageTableResponse
import stubs.seed.Seed

class SpecialEventBackendStub(private val seed: Seed) : SpecialEventApi {
    /** The parameters of each stage-table call, in order. */
    val requests = mutableListOf<Map<String, Any>>()

    private fun champs(eventId: Int) = seed.specialEvents[eventId].orEmpty().mapNotNull(seed::champ)

    override suspend fun getStageTable(params: Map<String, Any>): StageTableResponse {
        requests += params
        val champs = champs(params["id"] as Int)
        val game = seed.line().firstOrNull { it.champ in champs } ?: return StageTableResponse(emptyList())
        val groups = game.markets.groupBy { it.groupId }.values.map { markets ->
            GroupResponse(markets.first().group, markets.map { CoefResponse(it.type, CoefValueResponse(it.coef), it.name) })
        }
        return StageTableResponse(
            listOf(EventResponse(1, game.id, groups.take(1), listOf(ExtraInfoResponse(game.champ.name, game.title))), EventResponse(3, game.id, groups.drop(1))),
        )
    }

    override suspend fun venueSports(eventId: Int) = champs(eventId).map { it.sportId }.distinct().mapNotNull(seed::sport).map { it.id to it.name }
}
