/*
 * Draws the card cricket field and runs its animations from two keys. A new hand restarts the card
 * moves, and a new state restarts the pitch, pause or winner animation through
 * CricketAnimationController. All animation values are remembered across recompositions, so each
 * new effect starts from where the last one left them. The bat, ball and wicket texts and the
 * banner read these values through graphicsLayer and alpha.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import cardcricket.CardCricketHandUiModel
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model.CardCricketGameAnimationStateUiModel
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model.CardCricketGameAnimationStateUiModel.*
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view.animation.CricketAnimationController
import org.galtalin.cyber.game.universal.impl.presentation.shownAlpha

/** The batsman's and the bowler's cards over the pitch (bat, ball, wicket), and the winner's banner. */
@Composable
fun CardCricketField(hand: CardCricketHandUiModel, state: CardCricketGameAnimationStateUiModel) {
    // Four values per card, in the order shift, lift, tilt and back cover that CricketCard reads.
    val batsman = remember { List(4) { Animatable(0f) } }
    val bowler = remember { List(4) { Animatable(0f) } }
    val batsmanCardAlpha = remember { mutableFloatStateOf(1f) }
    val bowlerCardAlpha = remember { mutableFloatStateOf(1f) }
    val isFirstLaunch = remember { mutableStateOf(true) }
    val pitch = remember { List(6) { Animatable(0f) } }
    // The six pitch values; a list offers only five component functions, so component6 is declared
    // below.
    val (beatsX, throwX, gateAlpha, beatsAlpha, throwAlpha, rotation) = pitch
    // The banner starts off to the left at full scale and invisible.
    val banner = remember { listOf(Animatable(BANNER_START), Animatable(1f), Animatable(0f)) }
    val paused = remember { mutableStateOf(false) }
    val controller = remember { CricketAnimationController() }
    // Lets animateGameFinishedAlpha read the current state rather than the one the effect started
    // with.
    val currentState = rememberUpdatedState(state)
    // A new hand cancels any running card move and starts over, with each card's back cover and
    // TRANSLATION passed in.
    LaunchedEffect(hand) {
        playCardMoves(
            batsman[0], batsman[1], batsman[2], bowler[0], bowler[1], bowler[2], hand, batsman[3], TRANSLATION, bowler[3], isFirstLaunch,
        )
    }
    // A state change cancels the running phase. paused is cleared only after the alpha step, and
    // the pause branch sets it again through its callback.
    LaunchedEffect(state) {
        animateGameFinishedAlpha(currentState, batsmanCardAlpha, bowlerCardAlpha)
        paused.value = false
        with(controller) {
            when (state) {
                IN_PROGRESS -> animateGame(beatsX, throwX, gateAlpha, beatsAlpha, throwAlpha, rotation)
                PAUSE -> animatePause({ paused.value = true }, beatsX, throwX, beatsAlpha, throwAlpha, gateAlpha)
                FIRST_OPPONENT_WIN, SECOND_OPPONENT_WIN -> animateOpponentWin(state, banner[0], banner[1], banner[2])
            }
        }
    }
    Column {
        Row {
            CricketCard("batsman", hand.firstCard, batsman, batsmanCardAlpha.floatValue)
            CricketCard("bowler", hand.secondCard, bowler, bowlerCardAlpha.floatValue)
        }
        Row {
            Text("bat", Modifier.graphicsLayer { translationX = beatsX.value; rotationZ = rotation.value }.alpha(beatsAlpha.value))
            Text("ball", Modifier.graphicsLayer { translationX = throwX.value }.alpha(throwAlpha.value))
            Text("wicket", Modifier.alpha(gateAlpha.value))
        }
        // Shown only once animatePause has called back.
        if (paused.value) Text("Break")
        // The banner exists only in the two win states; its x, scale and alpha come from the
        // banner values.
        if (state == FIRST_OPPONENT_WIN || state == SECOND_OPPONENT_WIN) {
            Text(
                if (state == FIRST_OPPONENT_WIN) "First opponent wins" else "Second opponent wins",
                Modifier.graphicsLayer { translationX = banner[0].value; scaleX = banner[1].value }.alpha(banner[2].value),
            )
        }
    }
}

/** A card ([moves]: shift, lift, tilt and the cover of its back) drawn at [alpha]. */
@Composable
private fun CricketCard(tag: String, card: String, moves: List<Animatable<Float, *>>, alpha: Float) = Box(Modifier.testTag(tag).shownAlpha(alpha)) {
    // One layer is shared by the value and the back text, so both move together; the back also
    // fades with the fourth value.
    val cardMove = Modifier.graphicsLayer {
        translationX = moves[0].value
        translationY = moves[1].value
        rotationZ = moves[2].value
    }
    Text(card, cardMove)
    Text("card", cardMove.alpha(moves[3].value))
}

private operator fun <T> List<T>.component6() = this[5]

/**
 * Passed to playCardMoves as the card shift.
 */
private const val TRANSLATION = 100f
/**
 * Starting x of the winner banner.
 */
private const val BANNER_START = -100f
