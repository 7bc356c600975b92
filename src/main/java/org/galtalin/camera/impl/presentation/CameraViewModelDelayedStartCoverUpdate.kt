/*
 * Posts CoverEvent.Start only while coverState is Idle; otherwise cancels any running coverJob.
 */
package org.galtalin.camera.impl.presentation

import iy0.CoverState
import iy0.CoverEvent

internal fun CameraViewModel.delayedStartCoverUpdate() {
    if (coverState.value != CoverState.Idle) {
        coverJob?.cancel()
        return
    }
    postEvent(CoverEvent.Start)
}
