/*
 * Holds two observable pieces of popular-tab state: dispatch copies a SpecialEventsUpdated
 * action's info into specialEvents and ignores every other action, and toggleChampFavorite lets
 * the API flip a champ's favourite flag, then adds or removes the id by its answer.
 */
package org.galtalin.feed.popular.presentation.udf

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import models.ChampFavoriteModel
import org.galtalin.feed.data.FeedApi
import popularevents.SpecialEventsUpdated

/** The popular tab's store: the special event's info and the favourite champs. */
class PopularSportDelegateImpl(private val api: FeedApi) {
    val specialEvents = MutableStateFlow<String?>(null)
    val favoriteChampIds = MutableStateFlow(emptySet<Long>())

    fun dispatch(action: Any) {
        if (action is SpecialEventsUpdated) specialEvents.value = action.info
    }

    suspend fun toggleChampFavorite(model: ChampFavoriteModel) {
        val favorite = api.toggleFavoriteChamp(model.champId)
        favoriteChampIds.update { if (favorite) it + model.champId else it - model.champId }
    }
}
