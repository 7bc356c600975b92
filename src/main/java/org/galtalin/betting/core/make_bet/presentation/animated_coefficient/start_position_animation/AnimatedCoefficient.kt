/*
 * Draws a bet coefficient as a row of four texts: a lock icon, the previous value, the current
 * value and a direction arrow. Each text takes its alpha, colour, scale or horizontal offset from
 * its own remembered Animatable. When the state or the coefficient changes, a launched effect maps
 * the state to an animation type and passes every Animatable to
 * launchCoefficientStateChangeAnimation, which runs the motion. The composable itself only reads
 * the current animated values.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.VectorConverter
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common.CoefficientChangeState

private val lowerColor = Color(0xFFD32F2F)
private val higherColor = Color(0xFF388E3C)

/** A bet's coefficient [coef] that plays the change animation when [state] changes; [oldCoef] is the value before. */
@Composable
fun AnimatedCoefficient(coef: String, oldCoef: String, state: CoefficientChangeState, prevState: CoefficientChangeState) {
    // Only LOWER uses the lower colour; every other state, including NONE and BLOCKED, uses the
    // higher colour.
    val changeColor = if (state == CoefficientChangeState.LOWER) lowerColor else higherColor
    // The change colour serves as both the change colour and the current-coefficient animation
    // colour, with black as the default and 14 sp text.
    val params = AnimatedCoefficientTypeParams(changeColor, Color.Black, changeColor, 14.sp, TextStyle(fontSize = 14.sp))
    // The Animatables are remembered so their values survive recomposition. At first the arrow,
    // old value and icon are hidden, the current value is fully visible in black, and every offset
    // is zero.
    val arrowAlpha = remember { Animatable(0f) }
    val oldAlpha = remember { Animatable(0f) }
    val curAlpha = remember { Animatable(1f) }
    val curColor = remember { Animatable(Color.Black, Color.VectorConverter(Color.Black.colorSpace)) }
    val oldColor = remember { Animatable(Color.Black, Color.VectorConverter(Color.Black.colorSpace)) }
    val curTranslationX = remember { Animatable(0f) }
    val arrowTranslationX = remember { Animatable(0f) }
    val oldScale = remember { Animatable(1f) }
    val oldTranslationX = remember { Animatable(0f) }
    val iconAlpha = remember { Animatable(0f) }
    val iconTranslationX = remember { Animatable(0f) }
    // Keyed on both state and coef, so a new coefficient in an unchanged state restarts the
    // animation, and a new key cancels the run in progress.
    LaunchedEffect(state, coef) {
        val type = when (state) {
            CoefficientChangeState.HIGHER, CoefficientChangeState.LOWER -> ChangeCoefficientAnimationParams(40f, 0f, 0f)
            CoefficientChangeState.BLOCKED -> StartPositionCoefficientAnimationParams(24f)
            CoefficientChangeState.CHANGED_BLOCKED -> StartPositionCoefficientChangeAnimationParams(40f, 24f, 0f, -40f)
            CoefficientChangeState.UNLOCKED -> UnlockCoefficientAnimation
            CoefficientChangeState.NONE -> ShowCoefficientChangeAnimation
        }
        launchCoefficientStateChangeAnimation(
            type, params, changeColor, arrowAlpha, oldAlpha, curAlpha, curColor, oldColor, curTranslationX, arrowTranslationX,
            oldScale, oldTranslationX, prevState, iconAlpha, iconTranslationX,
        )
    }
    Row {
        // Alpha, scale and offset are read inside graphicsLayer blocks, while the text colours are
        // read during composition.
        Text("🔒", Modifier.graphicsLayer { alpha = iconAlpha.value; translationX = iconTranslationX.value })
        Text(
            oldCoef,
            Modifier.graphicsLayer { alpha = oldAlpha.value; scaleX = oldScale.value; scaleY = oldScale.value; translationX = oldTranslationX.value },
            color = oldColor.value,
        )
        Text(coef, Modifier.graphicsLayer { alpha = curAlpha.value; translationX = curTranslationX.value }, color = curColor.value)
        // The arrow is ▼ only for LOWER and ▲ otherwise; arrowAlpha decides whether it is visible
        // at all.
        Text(
            if (state == CoefficientChangeState.LOWER) "▼" else "▲",
            Modifier.graphicsLayer { alpha = arrowAlpha.value; translationX = arrowTranslationX.value },
            color = changeColor,
        )
    }
}
