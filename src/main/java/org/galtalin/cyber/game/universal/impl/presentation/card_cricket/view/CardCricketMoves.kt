package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.d_2
import androidx.compose.animation.core.tween
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** A card that moves is put aside: shifted by [translation], lifted, tilted and covered by its back. */
internal suspend fun moveCards(translationX: d_2, translationY: d_2, rotationZ: d_2, containerAlpha: d_2, translation: Float) {
    translationX.snapTo(translation)
    translationY.snapTo(-LIFT)
    rotationZ.snapTo(if (translation < 0) -TILT else TILT)
    containerAlpha.snapTo(1f)
}

/** The first deal: both cards come in from off the table to their places. */
internal suspend fun firstLaunchAnimation(
    batsmanTranslationX: d_2,
    batsmanTranslationY: d_2,
    batsmanRotationZ: d_2,
    bowlerTranslationX: d_2,
    bowlerTranslationY: d_2,
    bowlerRotationZ: d_2,
) = coroutineScope {
    batsmanTranslationX.snapTo(-DEAL_DISTANCE)
    bowlerTranslationX.snapTo(DEAL_DISTANCE)
    batsmanTranslationY.snapTo(LIFT)
    bowlerTranslationY.snapTo(LIFT)
    listOf(batsmanTranslationX, batsmanTranslationY, batsmanRotationZ, bowlerTranslationX, bowlerTranslationY, bowlerRotationZ)
        .forEach { launch { animateTo(it) } }
}

/** Brings a card's lift or tilt back to rest. */
internal suspend fun animateTo(animatable: d_2) = animatable.animateTo(0f, tween(MOVE_MS))

/** Brings a card's shift or its back's cover back to none. */
internal suspend fun animateCard(animatable: Animatable<Float, AnimationVector1D>) = animatable.animateTo(0f, tween(MOVE_MS))

private const val LIFT = 40f
private const val TILT = 15f
private const val DEAL_DISTANCE = 400f
private const val MOVE_MS = 300
