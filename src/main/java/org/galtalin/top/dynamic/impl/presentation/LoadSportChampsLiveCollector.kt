/*
 * Turns each live championships event into a SportChampsLiveState and posts it. Content and
 * success events carry the championship list, while empty and error events carry none.
 */
package org.galtalin.top.dynamic.impl.presentation

import champslive.ContentEvent
import champslive.EmptyEvent
import champslive.ErrorEvent
import champslive.SportChampsLiveEvent
import champslive.SuccessEvent
import topmodel.ContentState
import topmodel.Empty
import topmodel.Error
import topmodel.SportChampsLiveState
import topmodel.SuccessState

fun DynamicTopViewModel.onSportChampsLiveEvent(event: SportChampsLiveEvent) {
    // On success, a null list becomes an empty list.
    val state = when (event) {
        is ContentEvent -> SportChampsLiveState(ContentState, event.champLive)
        is EmptyEvent -> SportChampsLiveState(Empty)
        is ErrorEvent -> SportChampsLiveState(Error)
        is SuccessEvent -> SportChampsLiveState(SuccessState, event.champLive ?: emptyList())
    }

    post(state)
}
