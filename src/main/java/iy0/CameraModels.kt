/*
 * Defines the camera events, a cover that is idle or shown, a captured image with its name, and
 * rotation bookkeeping that defaults to zero.
 */
package iy0

import android.graphics.Bitmap

interface CameraEvent

sealed interface CoverEvent : CameraEvent {
    data object Start : CoverEvent
}

enum class CoverState { Idle, Shown }

data class CapturedImage(val name: String, val bitmap: Bitmap) : CameraEvent

data class RotationState(
    val currentRotation: Float = 0f,
    val previousRotation: Float = 0f,
    val rotationDegree: Int = 0,
    val previousBorder: Int = 0,
)
