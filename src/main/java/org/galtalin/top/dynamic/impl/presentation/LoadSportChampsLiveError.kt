package org.galtalin.top.dynamic.impl.presentation

import topstate.Error
import topstate.SportChampsLiveState

fun DynamicTopViewModel.onSportChampsLiveFailure() {
    // Posts the Error state, with no details about the failure.
    post(SportChampsLiveState(Error))
}
