/*
 * Drives two cards' horizontal translation and alpha through animateCard in parallel, suspending
 * until every animation ends.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Runs the four card animations concurrently and returns the job of the last one.
suspend fun secondMoveAnimation(
    translationFirstX: Animatable<Float, AnimationVector1D>,
    alphaFirst: Animatable<Float, AnimationVector1D>,
    translationSecondX: Animatable<Float, AnimationVector1D>,
    alphaSecond: Animatable<Float, AnimationVector1D>
): Job = coroutineScope {
    // As children of coroutineScope, all four launches must finish before the function returns,
    // and a failure in one cancels the others.
    launch { animateCard(translationFirstX) }
    launch { animateCard(alphaFirst) }
    launch { animateCard(translationSecondX) }
    // The Job of this launch is returned, and it has already completed by then.
    launch { animateCard(alphaSecond) }
}
