package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Turns the change highlight off: the arrow fades, the colour and the position go back to default, together. */
internal suspend fun switchOffChangeCoeffHighlighting(
    easing: Easing,
    arrowAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientDefaultColor: Color,
) = coroutineScope {
    launch { switchOffArrowAlpha(arrowAlphaAnimatable, easing) }
    launch { switchOffCoefficientColor(curCoefficientColorAnimatable, curCoefficientDefaultColor, easing) }
    launch { switchOffCoefficientTranslationX(curCoefficientTranslationXAnimatable, easing) }
}

/** Fades the lock icon out as the bet unlocks. */
internal suspend fun animateBlockedIconHighlight(blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>, easing: Easing) {
    blockedIconAlphaAnimatable.animateTo(0f, tween(400, easing = easing))
}
