/*
 * Sets one card's alpha to half when the game animation state reports a winner. A first-opponent
 * win sets the batsman card's alpha, and a second-opponent win sets the bowler card's alpha.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model.CardCricketGameAnimationStateUiModel

internal fun animateGameFinishedAlpha(
    gameIsFinished: State<CardCricketGameAnimationStateUiModel>,
    batsmanCardAlpha: MutableFloatState,
    bowlerCardAlpha: MutableFloatState
) {
    // Any other state leaves both alphas as they were.
    when (gameIsFinished.value) {
        CardCricketGameAnimationStateUiModel.FIRST_OPPONENT_WIN -> batsmanCardAlpha.floatValue = 0.5F
        CardCricketGameAnimationStateUiModel.SECOND_OPPONENT_WIN -> bowlerCardAlpha.floatValue = 0.5F
        else -> {}
    }
}
