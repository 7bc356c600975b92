/*
 * The set of coefficient animations, one sealed type per kind of change, which AnimatedCoefficient
 * picks per CoefficientChangeState. Alongside them are the colour and text settings passed to the
 * animation.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

sealed interface StartPositionCoefficientAnimationType

/** The coefficient went up or down. */
data class ChangeCoefficientAnimationParams(val startTranslationX: Float, val moveTranslationX: Float, val endTranslationX: Float) : StartPositionCoefficientAnimationType

/** The bet was blocked: the coefficient moves to [translationX]. */
data class StartPositionCoefficientAnimationParams(val translationX: Float) : StartPositionCoefficientAnimationType

/**
 * Blocked after a change. With the values AnimatedCoefficient passes, the coefficient starts at 40
 * and moves to 24, the lock icon starts at 0, and the target is -40.
 */
data class StartPositionCoefficientChangeAnimationParams(
    val startTranslationX: Float,
    val moveTranslationX: Float,
    val blockedIconStartTranslationX: Float,
    val targetTranslationX: Float,
) : StartPositionCoefficientAnimationType

/**
 * Used for the NONE state and carries no parameters.
 */
data object ShowCoefficientChangeAnimation : StartPositionCoefficientAnimationType

/**
 * Used for the UNLOCKED state and carries no parameters.
 */
data object UnlockCoefficientAnimation : StartPositionCoefficientAnimationType

/** The colours and text of an animated coefficient. */
class AnimatedCoefficientTypeParams(
    private val changeColor: Color,
    private val defaultColor: Color,
    val currentCoefficientAnimationColor: Color,
    private val fontSize: TextUnit,
    private val textStyle: TextStyle,
) {
    fun changeColor() = changeColor

    fun defaultColor() = defaultColor

    /**
     * Returns the default colour, the same value as defaultColor().
     */
    fun coefficientColor() = defaultColor

    fun fontSize() = fontSize

    fun textStyle() = textStyle
}
