package org.galtalin.swipex.impl.data

import org.galtalin.swipex.impl.domain.model.SwipeXFilterChampModel
import wf6.ChampsTypeToken

internal fun SwipexRepositoryImpl.getChampsFromPrefs(): List<SwipeXFilterChampModel> {
    // When Gson yields null, as when nothing is saved, an empty list is returned.
    return storage.gson.fromJson<List<SwipeXFilterChampModel>>(
        storage.preferences.getString("KEY_SAVED_SWIPE_X_CHAMPS", ""),
        ChampsTypeToken().type
    ) ?: emptyList()
}
