/*
 * Reports the end of all field animations, but only when none of the four animatables is running.
 * It passes the last finish coordinate to the callback held in the State and switches the player
 * image back to the regular one.
 */
package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import goldrush.PlayerImages

suspend fun finishPlayerAnimation(
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    animatableScale: Animatable<Float, AnimationVector1D>,
    animatableXY: Animatable<Float, AnimationVector1D>,
    updatedAllGameFieldAnimationIsFinished: State<(Any?) -> Unit>,
    lastCoordinateOfFinishAnimation: MutableState<Any?>,
    playerImage: MutableState<Any?>,
    playerImages: PlayerImages
) {
    // This is a single snapshot. If any animatable is still running, the function does nothing and
    // does not retry.
    val isAllAnimationsFinished = !animatableX.isRunning && !animatableY.isRunning && !animatableScale.isRunning && !animatableXY.isRunning

    if (isAllAnimationsFinished) {
        updatedAllGameFieldAnimationIsFinished.value(lastCoordinateOfFinishAnimation.value)
        playerImage.value = playerImages.regular
    }
}
