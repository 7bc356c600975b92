/*
 * Runs one move sequence from animationList through animateMoveSequence and waits for it to
 * finish. It then clears isAnimating and passes the pending queue to playQueuedMoves. Both steps
 * receive the same four animatables and x/y states, so the queued moves continue from wherever the
 * sequence left the player.
 */
package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import goldrush.MoveResult
import goldrush.PlayerImages
import hq.b_2

import kotlinx.coroutines.CoroutineScope

suspend fun processAnimationQueue(
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    animatableScale: Animatable<Float, AnimationVector1D>,
    animatableXY: Animatable<Float, AnimationVector1D>,
    animationList: b_2,
    x: MutableState<Float>,
    y: MutableState<Float>,
    isAnimating: MutableState<Boolean>,
    queue: List<Pair<Int, Boolean>>,
    playerCoordinatesGameField: b_2,
    playerImages: PlayerImages,
    moveAnimationIsFinished: (Pair<MoveResult, b_2>) -> Unit,
    scope: CoroutineScope
) {
    // This suspends until the whole sequence returns. Each result is forwarded to
    // moveAnimationIsFinished through a wrapping lambda.
    animateMoveSequence(
        animatableX = animatableX,
        animatableY = animatableY,
        animatableScale = animatableScale,
        animatableXY = animatableXY,
        animationList = animationList,
        x = x,
        y = y,
        moveAnimationIsFinished = { moveAnimationIsFinished(it) }
    )

    // The flag is cleared only after the sequence completes and before playQueuedMoves is called.
    // The queued moves are therefore handed over with no sequence marked as running.
    isAnimating.value = false

    // Here moveAnimationIsFinished is passed directly, without the wrapper used above. The scope
    // is also forwarded for the queued playback.
    playQueuedMoves(
        animationQueue = queue,
        isAnimating = isAnimating,
        x = x,
        y = y,
        playerCoordinatesGameField = playerCoordinatesGameField,
        animatableX = animatableX,
        animatableY = animatableY,
        animatableScale = animatableScale,
        animatableXY = animatableXY,
        playerImages = playerImages,
        moveAnimationIsFinished = moveAnimationIsFinished,
        scope = scope
    )
}
