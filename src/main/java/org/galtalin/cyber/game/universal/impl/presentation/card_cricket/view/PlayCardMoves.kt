/*
 * Picks the card animation for a hand. The first call plays the launch animation and clears the
 * flag. Later calls move both cards only if either card changed, then pause and run the Y/rotation
 * step followed by the X/alpha step.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.animation.core.d_2
import androidx.compose.runtime.MutableState
import cardcricket.CardCricketHandUiModel
import kotlinx.coroutines.delay

internal suspend fun playCardMoves(
    batsmanTranslationX: d_2,
    batsmanTranslationY: d_2,
    batsmanRotationZ: d_2,
    bowlerTranslationX: d_2,
    bowlerTranslationY: d_2,
    bowlerRotationZ: d_2,
    dealCardsHand: CardCricketHandUiModel,
    batsmanCardContainerAlpha: d_2,
    translationValue: Float,
    bowlerCardContainerAlpha: d_2,
    isFirstLaunch: MutableState<Boolean>
) {
    val isFirstLaunchValue = isFirstLaunch.value
    if (isFirstLaunchValue) {
        firstLaunchAnimation(
            batsmanTranslationX,
            batsmanTranslationY,
            batsmanRotationZ,
            bowlerTranslationX,
            bowlerTranslationY,
            bowlerRotationZ
        )
        // Clearing the shared flag sends every later call to the card-move branch.
        isFirstLaunch.value = false
    } else {
        // Nothing to animate when neither card has changed
        if (!dealCardsHand.firstCardChanged && !dealCardsHand.secondCardChanged) return

        moveCards(batsmanTranslationX, batsmanTranslationY, batsmanRotationZ, batsmanCardContainerAlpha, translationValue)
        // The bowler gets the negated offset, so with translationValue 100 the batsman moves by
        // 100 and the bowler by -100.
        moveCards(bowlerTranslationX, bowlerTranslationY, bowlerRotationZ, bowlerCardContainerAlpha, -translationValue)

        delay(400)

        firstMoveAnimation(
            batsmanTranslationY,
            batsmanRotationZ,
            bowlerTranslationY,
            bowlerRotationZ
        )

        // This step starts only once all four animations in firstMoveAnimation have finished.
        secondMoveAnimation(
            batsmanTranslationX,
            batsmanCardContainerAlpha,
            bowlerTranslationX,
            bowlerCardContainerAlpha
        )
    }
}
