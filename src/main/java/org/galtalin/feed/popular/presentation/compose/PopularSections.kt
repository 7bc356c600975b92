/*
 * Small holders and wrappers for the popular tab. Two MutableStateFlow lists, for line champs and
 * live champs, take each update either as a replacement or as an append. Beside them sit an error
 * handler and use cases that map FeedApi results to UI items.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.feed.data.FeedApi
import sportitems.SportItem
import sportlist.SportListItem
import topchamps.TopLiveChamp
import kotlinx.coroutines.flow.flow

/** The champs that the top line champs list shows. */
class TopChampsAdapter {
    val items = MutableStateFlow(emptyList<SportItem>())

    fun updateItems(list: List<SportItem>, replace: Boolean) {
        // replace false appends and keeps duplicates: e.g. [A] followed by updateItems([A, B],
        // false) gives [A, A, B].
        items.value = if (replace) list else items.value + list
    }
}

/** The champs that the top live champs strip shows. */
class TopLiveChampsDelegate {
    val champs = MutableStateFlow(emptyList<TopLiveChamp>())

    fun updateChamps(list: List<TopLiveChamp>, replace: Boolean) {
        champs.value = if (replace) list else champs.value + list
    }
}

class PopularErrorHandler {
    /**
     * Prints the stack trace first, then runs onError.
     */
    fun handleError(throwable: Throwable, onError: () -> Unit) {
        throwable.printStackTrace()
        onError()
    }
}

class SubsportsUseCase(private val api: FeedApi) {
    suspend fun getSubsports(): List<SportItem> = api.subsports().map { SportItem(it.id, it.name) }
}

class SportListUseCase(private val api: FeedApi) {
    /**
     * A cold flow: each collection calls api.sports again and emits one list.
     */
    fun getSports(langId: Int) = flow { emit(api.sports(langId).map { SportListItem(it.id, it.name) }) }
}

fun interface SpecialEventsProvider {
    suspend fun getSpecialEvents(): String
}

data class PopularSettings(val live: Boolean, val extendedMode: Boolean)
