package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.Easing
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two snapTo calls run in order and finish before any launch, so the launched animations start
 * from alpha 1. The three animations then run side by side in the receiver scope, and this
 * function returns without waiting for them.
 */
internal suspend fun CoroutineScope.unlockCoefficientAnimation(
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    easing: Easing,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientDefaultColor: Color
) {
    // Make the current coefficient fully opaque at once
    curCoefficientAlphaAnimatable.snapTo(1f)

    // Make the lock icon fully opaque at once
    blockedIconAlphaAnimatable.snapTo(1f)

    // Launch an animation of the lock icon alpha
    launch { animateBlockedIconHighlight(blockedIconAlphaAnimatable, easing) }

    // Launch an animation of the coefficient x translation
    launch { switchOffCoefficientTranslationX(curCoefficientTranslationXAnimatable, easing) }

    // Launch an animation of the coefficient color towards its default color
    launch {
        switchOffCoefficientColor(
            curCoefficientColorAnimatable,
            curCoefficientDefaultColor,
            easing
        )
    }
}
