/*
 * Posts the error state for the live championships block when it fails.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.Error
import topmodel.SportChampsLiveState

fun DynamicTopViewModel.onSportChampsLiveFailure() {
    post(SportChampsLiveState(Error))
}
