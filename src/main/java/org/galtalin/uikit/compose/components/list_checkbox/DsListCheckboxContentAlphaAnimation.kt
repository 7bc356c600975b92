/*
 * Suspends while animating the content alpha to fully opaque when enabled, or to half opacity when
 * disabled.
 */
package org.galtalin.uikit.compose.components.list_checkbox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun animateContentAlpha(
    contentAlpha: Animatable<Float, AnimationVector1D>,
    enabled: Boolean,
) {
    contentAlpha.animateTo(
        targetValue = if (enabled) 1f else 0.5f,
    )
}
