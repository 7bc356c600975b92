package org.galtalin.swipex.impl.data

import org.galtalin.swipex.impl.domain.model.SwipeXFilterSportsModel
import wf6.SportsTypeToken

internal fun SwipexRepositoryImpl.getSportsFromPrefs(): List<SwipeXFilterSportsModel> {
    // When Gson yields null, as when nothing is saved, an empty list is returned.
    return storage.gson.fromJson<List<SwipeXFilterSportsModel>>(
        storage.preferences.getString("KEY_SAVED_SWIPE_X_SPORTS", ""),
        SportsTypeToken().type
    ) ?: emptyList()
}
