/*
 * playQueuedMoves takes the next queued move and the slice of entries it covers, and hands them to
 * processAnimationQueue in a coroutine. animateMoveSequence hops the marker across such a slice
 * and reports the landing cell. isAnimating guards playQueuedMoves: it is set before the coroutine
 * launches, so a second call in the meantime returns at once.
 */
package org.galtalin.cyber.game.universal.impl.presentation.goldrush.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import goldrush.MoveResult
import goldrush.PlayerImages
import hq.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Unless a move is playing, takes the next (steps, extra cube) move off [animationQueue] and plays it
 * in [scope] from the cell the player stands on; [processAnimationQueue] comes back here for the next.
 */
fun playQueuedMoves(
    animationQueue: List<Pair<Int, Boolean>>,
    isAnimating: MutableState<Boolean>,
    x: MutableState<Float>,
    y: MutableState<Float>,
    playerCoordinatesGameField: b_2,
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    animatableScale: Animatable<Float, AnimationVector1D>,
    animatableXY: Animatable<Float, AnimationVector1D>,
    playerImages: PlayerImages,
    moveAnimationIsFinished: (Pair<MoveResult, b_2>) -> Unit,
    scope: CoroutineScope,
) {
    if (isAnimating.value) return
    // The cast needs a mutable list at runtime. Removing the head before launching keeps the same
    // move from being taken twice.
    val (steps, _) = (animationQueue as MutableList).removeFirstOrNull() ?: return
    // No entry at (x, y), as at the start point, gives -1, so drop(0) begins at the first entry.
    // From index 4 with 3 steps, drop(5).take(3) gives entries 5 to 7; near the end take returns
    // fewer.
    val from = playerCoordinatesGameField.indexOfFirst { it.x == x.value && it.y == y.value }
    isAnimating.value = true
    scope.launch {
        processAnimationQueue(
            animatableX, animatableY, animatableScale, animatableXY, playerCoordinatesGameField.drop(from + 1).take(steps),
            x, y, isAnimating, animationQueue, playerCoordinatesGameField, playerImages, moveAnimationIsFinished, scope,
        )
    }
}

/** Hops the player over each cell of [animationList], then reports where the move ended. */
suspend fun animateMoveSequence(
    animatableX: Animatable<Float, AnimationVector1D>,
    animatableY: Animatable<Float, AnimationVector1D>,
    animatableScale: Animatable<Float, AnimationVector1D>,
    animatableXY: Animatable<Float, AnimationVector1D>,
    animationList: b_2,
    x: MutableState<Float>,
    y: MutableState<Float>,
    moveAnimationIsFinished: (Pair<MoveResult, b_2>) -> Unit,
) {
    // An empty slice returns without calling moveAnimationIsFinished.
    val last = animationList.lastOrNull() ?: return
    animationList.forEach { coordinate ->
        coroutineScope {
            launch { animatableX.animateTo(coordinate.x, tween(HOP_MS)) }
            launch { animatableY.animateTo(coordinate.y, tween(HOP_MS)) }
            launch {
                animatableXY.animateTo(-HOP_HEIGHT, tween(HOP_MS / 2))
                animatableXY.animateTo(0f, tween(HOP_MS / 2))
            }
            launch {
                animatableScale.animateTo(HOP_SCALE, tween(HOP_MS / 2))
                animatableScale.animateTo(1f, tween(HOP_MS / 2))
            }
        }
        // After a cancellation, x and y name the last hop that completed.
        x.value = coordinate.x
        y.value = coordinate.y
    }
    // Gold 0 sets neither flag, gold 1 only isHighlighted, and gold 2 or more sets both.
    moveAnimationIsFinished(MoveResult(isHighlighted = last.cell.gold > 0, isDoubleHighlighted = last.cell.gold > 1) to animationList)
}

private const val HOP_MS = 200
private const val HOP_HEIGHT = 12f
private const val HOP_SCALE = 1.2f
