/*
 * Starts the coefficient animation that matches the requested animation type, inside one coroutine
 * launched in the receiver scope. The caller passes in every Animatable the coefficient view
 * reads. Each branch either hands some of them to a launch or unlock helper, or snaps a few of
 * them directly, so all branches work on the same shared animation state. The previous change
 * state controls two of the branches. The function returns before any animation finishes and gives
 * back no Job.
 */
package org.galtalin.betting.core.make_bet.presentation.animated_coefficient.start_position_animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.galtalin.betting.core.make_bet.presentation.animated_coefficient.common.CoefficientChangeState

/**
 * startPositionCoefficientAnimationType selects the branch. prevCoefChangeState is read only by
 * the StartPositionCoefficientAnimationParams and ShowCoefficientChangeAnimation branches.
 * coefficientChangeColor is used only by the ChangeCoefficientAnimationParams branch; the other
 * branches take their colors from animatedCoefficientTypeParams.
 */
internal fun CoroutineScope.launchCoefficientStateChangeAnimation(
    startPositionCoefficientAnimationType: StartPositionCoefficientAnimationType,
    animatedCoefficientTypeParams: AnimatedCoefficientTypeParams,
    coefficientChangeColor: Color,
    arrowAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    curCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    oldCoefficientColorAnimatable: Animatable<Color, AnimationVector4D>,
    curCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    arrowTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientScaleAnimatable: Animatable<Float, AnimationVector1D>,
    oldCoefficientTranslationXAnimatable: Animatable<Float, AnimationVector1D>,
    prevCoefChangeState: CoefficientChangeState,
    blockedIconAlphaAnimatable: Animatable<Float, AnimationVector1D>,
    blockedIconTranslationXAnimatable: Animatable<Float, AnimationVector1D>
) {
    // Launching keeps this function non-suspending, while the snapTo calls below get the coroutine
    // they need because they suspend.
    launch {
        // This is an ease-in curve that starts slowly and speeds up toward the end. One instance
        // is shared by every helper branch, so all parts of a transition use the same timing.
        val easing = CubicBezierEasing(0.42f, 0f, 1f, 1f)

        // Types that carry data are matched with is, while ShowCoefficientChangeAnimation and
        // UnlockCoefficientAnimation are matched by equality. There is no else branch.
        when (startPositionCoefficientAnimationType) {
            is ChangeCoefficientAnimationParams -> {
                // Only this branch gives the current coefficient the caller-supplied
                // coefficientChangeColor. It animates the old and current coefficients and the
                // arrow, but not the blocked icon.
                launchChangeCoefAnimation(
                    curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
                    startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
                    arrowAlphaAnimatable = arrowAlphaAnimatable,
                    arrowTranslationXAnimatable = arrowTranslationXAnimatable,
                    curCoefficientColorAnimatable = curCoefficientColorAnimatable,
                    curCoefficientChangeColor = coefficientChangeColor,
                    oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
                    animatedCoefficientTypeParams = animatedCoefficientTypeParams,
                    oldCoefficientTranslationXAnimatable = oldCoefficientTranslationXAnimatable,
                    oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
                    oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
                    easing = easing,
                    curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable
                )
            }

            is StartPositionCoefficientAnimationParams -> {
                // If the coefficient was already CHANGED_BLOCKED, the block animation is not
                // started and the animatables keep their values. For any other previous state,
                // including LOWER or HIGHER, it runs.
                if (prevCoefChangeState != CoefficientChangeState.CHANGED_BLOCKED) {
                    // The blocked color passed here is changeColor(), not defaultColor(). The old
                    // coefficient's color, scale and translation are not handed to this helper.
                    launchBlockCoefAnimation(
                        curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
                        oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
                        blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
                        curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
                        startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
                        easing = easing,
                        curCoefficientColorAnimatable = curCoefficientColorAnimatable,
                        curCoefficientAnimationBlockedColor = animatedCoefficientTypeParams.changeColor(),
                    )
                }
            }

            is StartPositionCoefficientChangeAnimationParams -> {
                // Runs whatever the previous state was. It is the only branch that receives
                // blockedIconTranslationXAnimatable.
                launchChangeBlockedCoefAnimation(
                    oldCoefficientColorAnimatable = oldCoefficientColorAnimatable,
                    curCoefficientAnimationBlockedColor = animatedCoefficientTypeParams.changeColor(),
                    curCoefficientColorAnimatable = curCoefficientColorAnimatable,
                    oldCoefficientAlphaAnimatable = oldCoefficientAlphaAnimatable,
                    blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
                    blockedIconTranslationXAnimatable = blockedIconTranslationXAnimatable,
                    startPositionCoefficientAnimationType = startPositionCoefficientAnimationType,
                    curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
                    animatedCoefficientTypeParams = animatedCoefficientTypeParams,
                    easing = easing,
                    curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
                    oldCoefficientScaleAnimatable = oldCoefficientScaleAnimatable,
                    oldCoefficientTranslationXAnimatable = oldCoefficientTranslationXAnimatable,
                )
            }

            ShowCoefficientChangeAnimation -> {
                // For LOWER or HIGHER nothing is touched, so whatever the arrow and color
                // currently show stays as it is. Every other previous state is reset instantly
                // below.
                when (prevCoefChangeState) {
                    CoefficientChangeState.LOWER,
                    CoefficientChangeState.HIGHER -> Unit

                    else -> {
                        // snapTo sets the value without animating and cancels any animation
                        // running on that Animatable. The arrow disappears at once, then the
                        // current coefficient takes its default color, then it becomes fully
                        // opaque.
                        arrowAlphaAnimatable.snapTo(0f)
                        curCoefficientColorAnimatable.snapTo(animatedCoefficientTypeParams.defaultColor())
                        curCoefficientAlphaAnimatable.snapTo(1f)
                    }
                }
            }

            UnlockCoefficientAnimation -> {
                val coefficientChangedColor = animatedCoefficientTypeParams.defaultColor()
                // The unlock helper gets defaultColor() as the current coefficient's color. It
                // works only on the current coefficient and the blocked icon's alpha.
                unlockCoefficientAnimation(
                    curCoefficientAlphaAnimatable = curCoefficientAlphaAnimatable,
                    blockedIconAlphaAnimatable = blockedIconAlphaAnimatable,
                    easing = easing,
                    curCoefficientTranslationXAnimatable = curCoefficientTranslationXAnimatable,
                    curCoefficientColorAnimatable = curCoefficientColorAnimatable,
                    curCoefficientDefaultColor = coefficientChangedColor
                )
            }
        }
    }
}
