/*
 * Keeps a special event's stage table in memory. loadStageTable loads the event and group
 * dictionaries, runs the fetch with them and stores the outcome in a single state flow, and
 * stageTable maps that flow to either a data result or an empty result for observers. The store
 * starts at null, so observers see the empty result until the first load succeeds.
 */
package org.galtalin.special_event.impl.who_win.data.repository

import appsettings.AppSettingsProvider
import eventdb.EventDbModel
import eventdb.EventGroupDbModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.galtalin.coef_type.api.domain.models.EnCoefView
import results.ResultSuccess
import stageresponse.StageTableResponse
import stageresult.StageResultData
import stageresult.StageResultEmpty
import stagetable.StageTableItem

/** The backend's special-event service; [venueSports]: the ids and names of the sports held at the event. */
interface SpecialEventApi {
    suspend fun getStageTable(params: Map<String, Any>): StageTableResponse

    suspend fun venueSports(eventId: Int): List<Pair<Long, String>>
}

class ApiServiceProvider(val service: () -> SpecialEventApi)

/** Cut coefficients are the user's own: they are never compared with the stored tables. */
class LocalCoefDataSource {
    /**
     * Returns its argument unchanged: a true cutCoef means the cache is skipped.
     */
    fun shouldSkipCache(cutCoef: Boolean) = cutCoef
}

class StageTableStore {
    val state = MutableStateFlow<Any?>(null)
}

internal fun StateFlow<Any?>.current() = value

class StageTableRepositoryImpl(
    val appSettingsProvider: AppSettingsProvider,
    val apiServiceProvider: ApiServiceProvider,
    private val dictionaries: suspend () -> Pair<List<EventDbModel>, List<EventGroupDbModel>>,
) {
    val localCoefDataSource = LocalCoefDataSource()
    val stageTableStore = StageTableStore()

    @Suppress("UNCHECKED_CAST")
    fun stageTable() = stageTableStore.state.map {
        // Anything other than a ResultSuccess, including the initial null, counts as no items; a
        // stored ResultSuccess of an empty list also maps to StageResultEmpty.
        val items = (it as? ResultSuccess)?.value as List<StageTableItem>?
        if (items.isNullOrEmpty()) StageResultEmpty else StageResultData(items)
    }

    suspend fun loadStageTable(eventId: Int, enCoefView: EnCoefView, cutCoef: Boolean, countryId: Int?, userId: Long?) {
        // The dictionaries are loaded before the fetch and passed into it; if either step throws,
        // the stored state keeps its previous value.
        val (events, groups) = dictionaries()
        stageTableStore.state.value = ResultSuccess(StageTableFetch(this, cutCoef, enCoefView, countryId, eventId, userId, events, groups, false, true, false)())
    }
}
