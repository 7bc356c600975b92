/*
 * Posts the error state for the sport filter tape, whatever the failure.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.Error
import topmodel.SportFilterTapeState

fun DynamicTopViewModel.onSportFilterTapeFailure(error: Throwable) {
    post(SportFilterTapeState(Error))
}
