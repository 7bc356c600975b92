/*
 * Keeps the camera screen's state in separate flows for lens facing, the last captured frame,
 * rotation and the cover, plus a buffered event channel the fragment reads. capture takes a frame
 * for the current facing and hands it on with its full bounds and angles; showCover shows the
 * cover and schedules hiding it.
 */
package org.galtalin.camera.impl.presentation

import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import iy0.CameraEvent
import iy0.CoverState
import iy0.RotationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.eastern_nights.presentation.game.CoroutineDispatchers
import stubs.camera.CameraDeviceStub

data class FacingState(val facing: Int)

data class CapturedState(val bitmap: Bitmap, val degree: Float, val showPreview: Boolean, val inProgress: Boolean)

class CameraViewModel(private val camera: CameraDeviceStub, val previewSize: Size) : ViewModel() {
    val dispatchers = CoroutineDispatchers(Dispatchers.IO)
    val coverState = MutableStateFlow(CoverState.Idle)
    var coverJob: Job? = null
    val facingState = MutableStateFlow(FacingState(CameraCharacteristics.LENS_FACING_BACK))
    /**
     * Starts with a 1×1 bitmap and showPreview false, so a bitmap always exists but nothing is
     * shown before a capture.
     */
    val capturedState = MutableStateFlow(CapturedState(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0f, false, false))
    val rotationState = MutableStateFlow(RotationState())
    /**
     * BUFFERED lets events queue while the fragment is not collecting, instead of suspending the
     * sender at once.
     */
    val eventFlow = Channel<CameraEvent>(Channel.BUFFERED)

    fun postEvent(event: CameraEvent) = sendEvent(event)

    fun rotate(orientation: Int, controlsAngle: Float) = viewModelScope.launch { onRotationChange(orientation, controlsAngle) }

    fun switchLens() {
        facingState.value = FacingState(
            if (facingState.value.facing == CameraCharacteristics.LENS_FACING_BACK) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK,
        )
    }

    fun capture() = viewModelScope.launch {
        val frame = camera.capture(facingState.value.facing)
        // The rect spans the whole frame; a 640×480 frame gives Rect(0, 0, 640, 480).
        onCapturedSuccess(frame, Rect(0, 0, frame.width, frame.height), camera.sensorDegree.toFloat(), rotationState.value.rotationDegree.toFloat())
        delayedStartCoverUpdate()
    }

    fun usePhoto() = onCapturedFinish()

    fun showCover() {
        coverState.value = CoverState.Shown
        // Cancelling the earlier job restarts the timer, so calls at 0 and 200 ms hide the cover
        // at 500 ms.
        coverJob?.cancel()
        coverJob = viewModelScope.launch {
            delay(COVER_MILLIS)
            coverState.value = CoverState.Idle
        }
    }

    private companion object {
        const val COVER_MILLIS = 300L
    }
}
