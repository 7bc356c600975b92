package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import goldrush.PlayerCoordinate

suspend fun animateToInitialPosition(
    x: MutableFloatState,
    y: MutableFloatState,
    initialPosition: Pair<Float, Float>,
    cubeValue: Int,
    lastCoordinateOfFinishAnimation: MutableState<PlayerCoordinate?>,
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    updatedAllGameFieldAnimationIsFinished: State<(Any?) -> Unit>
) {
    // The function only returns early when x already equals the start. It also needs one of these:
    // y equals the start, cubeValue is non-zero, or the last finish coordinate's cell index is 20.
    // For example, x at the start, y elsewhere and cubeValue 3 still returns.
    if (x.floatValue == initialPosition.first &&
        (y.floatValue == initialPosition.second || cubeValue != 0 ||
            lastCoordinateOfFinishAnimation.value?.cell?.index == 20)
    ) {
        return
    }

    x.floatValue = initialPosition.first
    y.floatValue = initialPosition.second
    // animateTo suspends, so X finishes before Y starts.
    animatableX.animateTo(initialPosition.first)
    animatableY.animateTo(initialPosition.second)
    updatedAllGameFieldAnimationIsFinished.value(null)
}
