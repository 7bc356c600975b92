/*
 * Offers the event to eventFlow without suspending, ignoring trySend's result.
 */
package org.galtalin.camera.impl.presentation

import iy0.CameraEvent

internal fun CameraViewModel.sendEvent(event: CameraEvent) {
    eventFlow.trySend(event)
}
