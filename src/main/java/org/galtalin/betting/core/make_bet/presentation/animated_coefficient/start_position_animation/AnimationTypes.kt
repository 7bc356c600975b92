package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

sealed interface DomainStateToggled

/** The coefficient went up or down. */
data class ChangeCoefficientAnimationParams(val startTranslationX: Float, val moveTranslationX: Float, val endTranslationX: Float) : DomainStateToggled

/** The bet was blocked: the coefficient moves to [translationX]. */
data class StartPositionCoefficientAnimationParams(val translationX: Float) : DomainStateToggled

data class StartPositionCoefficientChangeAnimationParams(
    val startTranslationX: Float,
    val moveTranslationX: Float,
    val blockedIconStartTranslationX: Float,
    val targetTranslationX: Float,
) : DomainStateToggled

data object ShowCoefficientChangeAnimation : DomainStateToggled

data object UnlockCoefficientAnimation : DomainStateToggled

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

    fun coefficientColor() = defaultColor

    fun fontSize() = fontSize

    fun textStyle() = textStyle
}
