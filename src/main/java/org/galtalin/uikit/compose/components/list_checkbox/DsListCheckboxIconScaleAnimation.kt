/*
 * Plays a single pulse on the icon scale, from 1.3 back to 1, only when it is active and clicked.
 */
package org.galtalin.uikit.compose.components.list_checkbox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State

internal suspend fun animateIconScalePulse(
    active: Boolean,
    animatedIconScale: Animatable<Float, AnimationVector1D>,
    isClicked: State<Boolean>,
) {
    if (active && isClicked.value) {
        animatedIconScale.animateTo(targetValue = 1.3f)
        // This starts only after the grow-to-1.3 animation returns.
        animatedIconScale.animateTo(targetValue = 1f)
    }
}
