/*
 * Once the cube animation is complete, this function appends two moves to the shared queue and
 * starts playing it. The main cube value goes in first, flagged false, and the extra value goes in
 * second, flagged true. The completion callback reports the result's second part, remembers its
 * last element as the finish coordinate, and picks the player image from the result's highlight
 * flags.
 */
package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import goldrush.PlayerImages
import hq.b_2
import kotlinx.coroutines.CoroutineScope

suspend fun startCubeAnimations(
    isCubeAnimationCompleted: State<Boolean>,
    animationQueue: SnapshotStateList<Pair<Int, Boolean>>,
    cubeValue: Int,
    dopCubeValue: Int,
    isAnimating: MutableState<Boolean>,
    x: MutableFloatState,
    y: MutableFloatState,
    playerCoordinatesGameField: b_2,
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    animatableScale: Animatable<Float, AnimationVector1D>,
    animatableXY: Animatable<Float, AnimationVector1D>,
    playerImages: PlayerImages,
    scope: CoroutineScope,
    updatedMoveAnimationIsFinished: State<(Any?) -> Unit>,
    lastCoordinateOfFinishAnimation: MutableState<Any?>,
    playerImage: MutableState<Any?>
) {
    // Until the cube animation State is true, nothing is queued or played.
    if (!isCubeAnimationCompleted.value) return

    // Order matters: cubeValue is queued before dopCubeValue. The Boolean tells them apart.
    animationQueue.add(cubeValue to false)
    animationQueue.add(dopCubeValue to true)

    // In the callback, result.second must be a non-empty List, because last() is called on it
    // after the cast.
    playQueuedMoves(
        animationQueue = animationQueue,
        isAnimating = isAnimating,
        x = x,
        y = y,
        playerCoordinatesGameField = playerCoordinatesGameField,
        animatableX = animatableX,
        animatableY = animatableY,
        animatableScale = animatableScale,
        animatableXY = animatableXY,
        playerImages = playerImages,
        moveAnimationIsFinished = { result ->
            updatedMoveAnimationIsFinished.value(result.second)
            lastCoordinateOfFinishAnimation.value = (result.second as List<*>).last()
            playerImage.value = if (result.first.isDoubleHighlighted && result.first.isHighlighted) {
                // The double-highlighted image needs both flags. For example, isDoubleHighlighted
                // true with isHighlighted false gives the regular image.
                playerImages.doubleHighlighted
            } else if (result.first.isHighlighted) {
                playerImages.highlighted
            } else {
                // This is reached when isHighlighted is false, whatever the double flag says.
                playerImages.regular
            }
        },
        scope = scope
    )
}
