/*
 * When a virtual games load fails, sets a BroadcastEvent with state Error.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.BroadcastEvent
import topmodel.Error

internal suspend fun DynamicTopViewModel.onVirtualGamesFailed() {
    setState(
        BroadcastEvent(state = Error)
    )
}
