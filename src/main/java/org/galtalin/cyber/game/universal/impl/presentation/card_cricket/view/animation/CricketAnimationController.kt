/*
 * Drives the card cricket screen's Compose Animatables through three phases: the game entry, an
 * opponent win and a pause. Each public suspend function opens a child coroutineScope, launches
 * parallel animation jobs and joins them before the next stage. Because coroutineScope waits for
 * all its children, animateGame and animateOpponentWin finish with endless animations and never
 * return until the caller is cancelled. animatePause reverses the entry values and then reports
 * completion. They are declared as CoroutineScope extensions inside the class, so callers need the
 * controller as a receiver.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model.CardCricketGameAnimationStateUiModel

/**
 * Контроллер анимаций для игры CardCricket
 */
class CricketAnimationController {

    suspend fun CoroutineScope.animateGame(
        beatsTranslationX: Animatable<Float, AnimationVector1D>,
        throwTranslationX: Animatable<Float, AnimationVector1D>,
        gateAlpha: Animatable<Float, AnimationVector1D>,
        beatsAlpha: Animatable<Float, AnimationVector1D>,
        throwAlpha: Animatable<Float, AnimationVector1D>,
        rotationZ: Animatable<Float, AnimationVector1D>
    ) = coroutineScope {
        // Places beats 200 to the left and throw 200 to the right, and hides the gate, so each
        // slides in to 0. The beats and throw alphas are not reset and fade from their current
        // values.
        beatsTranslationX.snapTo(-200f)
        throwTranslationX.snapTo(200f)
        gateAlpha.snapTo(0f)

        // Only the gate waits for another animation: it fades in after the 600 ms beats slide, so
        // entry takes about 800 ms before the idle loops begin.
        listOf(
            launch {
                beatsTranslationX.animateTranslation()
                gateAlpha.animateTo(1f, tween(200, easing = FastOutSlowInEasing))
            },
            launch { throwTranslationX.animateTranslation() },
            launch { beatsAlpha.animateAlpha() },
            launch { throwAlpha.animateAlpha() }
        ).joinAll()
        // Idle loops swing rotation between its current value and -5, and beats between 0 and 15,
        // each leg lasting 800 ms. They never complete, which keeps animateGame suspended.
        launch { rotationZ.animateTo(-5f, infiniteRepeatable(tween(800, easing = FastOutSlowInEasing), RepeatMode.Reverse)) }
        launch {
            beatsTranslationX.animateTo(
                15f,
                infiniteRepeatable(tween(800, easing = FastOutSlowInEasing), RepeatMode.Reverse),
            )
        }
    }

    suspend fun CoroutineScope.animateOpponentWin(
        winnerState: CardCricketGameAnimationStateUiModel,
        translationX: Animatable<Float, AnimationVector1D>,
        scaleX: Animatable<Float, AnimationVector1D>,
        alpha: Animatable<Float, AnimationVector1D>
    ) = coroutineScope {
        // FIRST_OPPONENT_WIN mirrors the element with scaleX -1; every other state keeps 1.
        val targetScale = if (winnerState == CardCricketGameAnimationStateUiModel.FIRST_OPPONENT_WIN) -1f else 1f

        // A zero-length tween applies the flip at once, so the join is bounded by the 300 ms slide
        // and fade.
        val scaleJob = launch { scaleX.animateTo(targetScale, animationSpec = tween(0)) }

        listOf(
            launch { translationX.animateTo(0f, tween(300, easing = FastOutSlowInEasing)) },
            launch { alpha.animateTo(1f, tween(300, easing = FastOutSlowInEasing)) },
            scaleJob
        ).joinAll()

        // Never returns, and it sets scaleX to -1 straight away whatever targetScale was.
        startInfiniteBounceAnimationWithFlip(scaleX, translationX)
    }

    suspend fun CoroutineScope.animatePause(
        onAnimationComplete: () -> Unit,
        beatsTranslationX: Animatable<Float, AnimationVector1D>,
        throwTranslationX: Animatable<Float, AnimationVector1D>,
        beatsAlpha: Animatable<Float, AnimationVector1D>,
        throwAlpha: Animatable<Float, AnimationVector1D>,
        gateAlpha: Animatable<Float, AnimationVector1D>,
    ) = coroutineScope {
        // The gate fades in 200 ms and the rest in 600 ms. If the scope is cancelled first,
        // joinAll throws and the callback is skipped.
        listOf(
            launch { beatsTranslationX.animateTo(-200f, tween(600, easing = FastOutSlowInEasing)) },
            launch { throwTranslationX.animateTo(200f, tween(600, easing = FastOutSlowInEasing)) },
            launch { beatsAlpha.animateTo(0f, tween(600, easing = FastOutSlowInEasing)) },
            launch { throwAlpha.animateTo(0f, tween(600, easing = FastOutSlowInEasing)) },
            launch { gateAlpha.animateTo(0f, tween(200, easing = FastOutSlowInEasing)) }
        ).joinAll()
        onAnimationComplete()
    }

    // Slides the element back to its resting position
    private suspend fun Animatable<Float, AnimationVector1D>.animateTranslation() {
        animateTo(0f, tween(600, easing = FastOutSlowInEasing))
    }

    // Fades the element in
    private suspend fun Animatable<Float, AnimationVector1D>.animateAlpha() {
        animateTo(1f, tween(600, easing = FastOutSlowInEasing))
    }

    /**
     * One cycle: wait 400 ms, slide to 70 over 800 ms, flip to 1, wait 100 ms, slide back to 0,
     * flip to -1. That is about 2.1 s per loop, repeated until the calling coroutine is cancelled.
     */
    private suspend fun startInfiniteBounceAnimationWithFlip(
        scaleX: Animatable<Float, AnimationVector1D>,
        translationX: Animatable<Float, AnimationVector1D>
    ) {
        coroutineScope {
            scaleX.animateTo(-1f, animationSpec = tween(0))
            delay(400)
            while (true) {
                translationX.animateTo(70f, tween(durationMillis = 800, easing = FastOutSlowInEasing))
                scaleX.animateTo(1f, animationSpec = tween(0)) // flip
                delay(100)
                translationX.animateTo(0f, tween(durationMillis = 800, easing = FastOutSlowInEasing))
                scaleX.animateTo(-1f, animationSpec = tween(0)) // flip back
                delay(400)
            }
        }
    }
}
