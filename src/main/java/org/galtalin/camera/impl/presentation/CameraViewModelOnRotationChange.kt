/*
 * Sorts a raw orientation into one of five angle bands. When the band's degree changes, it emits a
 * RotationState with the controls' current angle, a target angle that turns the short way, and the
 * matching Surface rotation.
 */
package org.galtalin.camera.impl.presentation

import android.view.Surface
import iy0.RotationState
import org.galtalin.camera.impl.presentation.models.OrientationBorder
import kotlin.math.abs

internal suspend fun CameraViewModel.onRotationChange(orientation: Int, controlsAngle: Float) {
    val rotationBorder = when (orientation) {
        in OrientationBorder.BORDER_0_TO_20.border -> OrientationBorder.BORDER_0_TO_20
        in OrientationBorder.BORDER_340_TO_360.border -> OrientationBorder.BORDER_340_TO_360
        in OrientationBorder.BORDER_70_TO_110.border -> OrientationBorder.BORDER_70_TO_110
        in OrientationBorder.BORDER_160_TO_200.border -> OrientationBorder.BORDER_160_TO_200
        in OrientationBorder.BORDER_250_TO_290.border -> OrientationBorder.BORDER_250_TO_290
        else -> OrientationBorder.BORDER_UNDEFINED
    }
    val degree = rotationBorder.degree
    // A degree of -1, or one equal to the current rotationDegree, ends the call without emitting
    // anything.
    if (degree == -1 || degree == rotationState.value.rotationDegree) return

    // An exact multiple of 360 becomes -360, so 0 and 720 both give -360, while 450 gives 90.
    val currentRotation = when (controlsAngle % 360f) {
        0f -> -360f
        else -> controlsAngle % 360f
    }
    var resultDegree = degree.toFloat()
    val difference = abs(currentRotation - degree.toFloat())
    // A gap larger than 180 turns the other way. For example, with currentRotation -360 and degree
    // 90, the difference is 450, so the target becomes -270.
    if (difference > 180) resultDegree -= 360f
    // Both bands near 0 share Surface.ROTATION_0, and any other band keeps the stored
    // previousBorder.
    val previousBorder = when (rotationBorder) {
        OrientationBorder.BORDER_0_TO_20,
        OrientationBorder.BORDER_340_TO_360 -> Surface.ROTATION_0

        OrientationBorder.BORDER_70_TO_110 -> Surface.ROTATION_270
        OrientationBorder.BORDER_160_TO_200 -> Surface.ROTATION_180
        OrientationBorder.BORDER_250_TO_290 -> Surface.ROTATION_90
        else -> rotationState.value.previousBorder
    }
    rotationState.emit(
        RotationState(
            currentRotation = currentRotation,
            previousRotation = resultDegree,
            rotationDegree = degree,
            previousBorder = previousBorder
        )
    )
}
