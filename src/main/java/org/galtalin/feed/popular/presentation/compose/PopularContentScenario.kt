/*
 * Turns each section loader into one timer-driven flow: periodic calls the loader for each value
 * that emitEveryInterval(refreshSeconds()) emits and emits its result. The loader's Boolean is
 * isInit for the first call and false for every later one. transformLatest cancels a load that is
 * still running when the next value arrives. The four getters only route the init flag, live and
 * extendedMode into that loader.
 */
package org.galtalin.feed.popular.presentation.compose

import dayexpress.UiStateModel
import events.LineItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.linelive.utils.emitEveryInterval
import org.galtalin.feed.linelive.utils.emitLatest
import topchamps.TopLiveChamp

/** The popular tab's sections, each loaded now and again every [refreshSeconds]; only the first load is an init one. */
class PopularContentScenario(private val api: FeedApi, private val refreshSeconds: () -> Long) {
    fun getLiveItems(
        isInit: Boolean,
        isLoadMore: Boolean,
        isLive: Boolean,
        isCatalog: Boolean,
        extendedMode: Boolean,
        loader: suspend (Boolean, Boolean, Boolean) -> List<LineItem>,
    ): Flow<List<LineItem>> = periodic(isInit) { loader(it, isLive, extendedMode) }

    fun getLineItems(
        isInit: Boolean,
        live: Boolean,
        catalog: Boolean,
        extendedMode: Boolean,
        loader: suspend (Boolean, Boolean, Boolean) -> List<LineItem>,
    ): Flow<List<LineItem>> = periodic(isInit) { loader(it, live, extendedMode) }

    fun getTopChamps(isInit: Boolean, isLive: Boolean, loader: suspend () -> Boolean): Flow<List<TopLiveChamp>> =
        periodic(isInit) {
            // A false from loader emits an empty list and skips the topChamps call.
            if (loader()) api.topChamps(isLive).map { TopLiveChamp(it.id, it.name, it.sportId) } else emptyList()
        }

    fun getDayExpress(
        isInit: Boolean,
        live: Boolean,
        extendedMode: Boolean,
        loader: suspend (Boolean, Boolean, Boolean) -> List<UiStateModel>,
    ): Flow<List<UiStateModel>> = periodic(isInit) { loader(it, live, extendedMode) }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> periodic(isInit: Boolean, load: suspend (Boolean) -> T): Flow<T> {
        // first is shared by every collection of the returned flow, so only the first value of its
        // first collection gets isInit.
        var first = isInit
        // refreshSeconds is read each time collection starts, so a changed interval applies to the
        // next collection.
        return flow { emitEveryInterval(refreshSeconds()) }.transformLatest {
            // Read before the reset: with isInit true, the first value loads with true and each
            // later one with false.
            val init = first
            first = false
            emitLatest { flowOf(load(init)) }
        }
    }
}
