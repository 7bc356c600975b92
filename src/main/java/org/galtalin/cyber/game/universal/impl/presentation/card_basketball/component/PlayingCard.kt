/*
 * Animates each player's shot card: a grey placeholder box sits under a text with the card's
 * value, and the text flies in from an offset, rotated start to its resting place. PlayingCard
 * keeps six Animatables and the last drawn CardModel across recompositions, and restarts
 * playingCardAnimation whenever the incoming model changes. That routine compares the drawn model
 * with the new one and picks a path built from the small snap and tween helpers below. With
 * animation disabled, every value is snapped straight to its end state. A shot whose progress
 * equals 0.5 ends faded to half opacity with the placeholder box hidden.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_basketball.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.CardModel
import model.ShotCardModel
import org.galtalin.cyber.game.universal.impl.presentation.shownAlpha

/** The two players' shot cards, the first player's on the left. */
@Composable
fun CardBasketball(cards: List<CardModel>, animationDisabled: Boolean) = Row {
    // Index 0 is the first player, whose card comes from the left and starts without delay; any
    // other index is treated as the second player.
    cards.forEachIndexed { index, card -> PlayingCard(card, animationDisabled, firstPlayer = index == 0, Modifier.testTag("basketball_card_$index")) }
}

@Composable
fun PlayingCard(cardModel: CardModel, animationDisabled: Boolean, firstPlayer: Boolean, modifier: Modifier = Modifier) {
    // Zero offsets and rotation, an invisible card and a fully shown placeholder make up the
    // resting hidden state.
    val cardOffsetX = remember { Animatable(0f) }
    val cardOffsetY = remember { Animatable(0f) }
    val cardRotation = remember { Animatable(0f) }
    val cardOpacity = remember { Animatable(0f) }
    val placeholderOpacity = remember { Animatable(1f) }
    val placeholderShadowOpacity = remember { Animatable(1f) }
    // Holds the model actually drawn, apart from the cardModel parameter, so the animation can
    // compare old with new; starting as Hidden sends the first shot card down the fly-in path.
    val currentCardModel = remember { mutableStateOf<CardModel>(CardModel.Hidden) }
    // Mirrors only X and rotation: the first player starts at (-200, 300) rotated -30 degrees, the
    // second at (200, 300) rotated 30 degrees.
    val side = if (firstPlayer) -1f else 1f
    // Keyed on cardModel only, so a new model cancels any running animation and starts from the
    // current values, while a change to animationDisabled alone does not restart it.
    LaunchedEffect(cardModel) {
        playingCardAnimation(
            animationDisabled, cardOffsetX, cardOffsetY, cardRotation, cardOpacity, placeholderOpacity, placeholderShadowOpacity,
            cardModel, side * START_X, START_Y, side * START_ROTATION, firstPlayer, currentCardModel,
        )
    }
    Box(modifier.padding(8.dp)) {
        // The box's own alpha and its background colour's alpha animate separately, so a miss can
        // hide the box while the shadow value sits at 0.5.
        Box(Modifier.size(40.dp, 56.dp).alpha(placeholderOpacity.value).background(Color.DarkGray.copy(alpha = placeholderShadowOpacity.value)))
        // Non-shot models draw an empty string, so only a shot card shows a value.
        Text(
            (currentCardModel.value as? ShotCardModel)?.value?.toString() ?: "",
            Modifier.graphicsLayer {
                // Translation and rotation go through the graphics layer, so the text moves
                // without changing its layout size; the offsets are in pixels.
                translationX = cardOffsetX.value
                translationY = cardOffsetY.value
                rotationZ = cardRotation.value
            }.shownAlpha(cardOpacity.value),
        )
    }
}

private suspend fun playingCardAnimation(
    animationDisabled: Boolean,
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    cardRotation: Animatable<Float, AnimationVector1D>,
    cardOpacity: Animatable<Float, AnimationVector1D>,
    placeholderOpacity: Animatable<Float, AnimationVector1D>,
    placeholderShadowOpacity: Animatable<Float, AnimationVector1D>,
    cardModel: CardModel,
    startX: Float,
    startY: Float,
    rotationDegrees: Float,
    firstPlayer: Boolean,
    currentCardModel: MutableState<CardModel>,
) {
    // Skips every tween and delay and jumps to the state the animated path would end in for this
    // model.
    if (animationDisabled) {
        resetCard(
            cardOffsetX,
            cardOffsetY,
            cardRotation,
            cardOpacity,
            placeholderOpacity,
            placeholderShadowOpacity,
            cardModel
        )
        currentCardModel.value = cardModel
        return
    }

    when (currentCardModel.value) {
        is CardModel.Hidden -> {
            // Parks the card invisibly at its start, so a model that is not a shot card leaves it
            // there with only the placeholder visible.
            startMove(
                cardOffsetX,
                cardOffsetY,
                cardRotation,
                cardOpacity,
                placeholderOpacity,
                placeholderShadowOpacity,
                startX,
                startY,
                rotationDegrees
            )
            if (cardModel !is ShotCardModel) return

            // Set before the slide so the new value is visible while the card moves in.
            currentCardModel.value = cardModel
            finishMove(
                cardOffsetX,
                cardOffsetY,
                cardRotation,
                cardOpacity,
                firstPlayer
            )
        }

        is ShotCardModel -> {
            // The old card fades out first and the model is swapped only afterwards, so the old
            // value never changes while it is on screen.
            hideAnimation(
                cardOpacity,
                placeholderOpacity,
                placeholderShadowOpacity
            )
            currentCardModel.value = cardModel
            if (cardModel !is ShotCardModel) return

            // The card is invisible after the fade, so the jump back to the start is not seen
            // before it slides in like a first deal.
            moveToStart(
                cardOffsetX,
                cardOffsetY,
                cardRotation,
                startX,
                startY,
                rotationDegrees
            )
            finishMove(
                cardOffsetX,
                cardOffsetY,
                cardRotation,
                cardOpacity,
                firstPlayer
            )
        }
    }

    // Runs after the slide-in finishes, so a miss first lands at full opacity and then fades to
    // half over 500 ms.
    if ((cardModel as ShotCardModel).progress == 0.5f) {
        unsuccessfulShotAnimation(
            cardOpacity,
            placeholderOpacity,
            placeholderShadowOpacity
        )
    }
}

private suspend fun hideAnimation(
    cardOpacity: Animatable<Float, AnimationVector1D>,
    placeholderOpacity: Animatable<Float, AnimationVector1D>,
    placeholderShadowOpacity: Animatable<Float, AnimationVector1D>
) {
    // coroutineScope returns only after all three parallel tweens end, so callers go on after 300
    // ms.
    coroutineScope {
        launch { cardOpacity.animateTo(0f, defaultSpec) }
        launch { placeholderOpacity.animateTo(1f, defaultSpec) }
        launch { placeholderShadowOpacity.animateTo(1f, defaultSpec) }
    }
}

private suspend fun moveAnimation(
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    rotation: Animatable<Float, AnimationVector1D>,
    cardOpacity: Animatable<Float, AnimationVector1D>
) {
    // Brings the card back to rest at (0, 0), 0 degrees and full opacity, with all four tweens in
    // parallel.
    coroutineScope {
        launch { cardOffsetX.animateTo(0f, defaultSpec) }
        launch { cardOffsetY.animateTo(0f, defaultSpec) }
        launch { rotation.animateTo(0f, defaultSpec) }
        launch { cardOpacity.animateTo(1f, defaultSpec) }
    }
}

private suspend fun unsuccessfulShotAnimation(
    cardOpacity: Animatable<Float, AnimationVector1D>,
    placeholderOpacity: Animatable<Float, AnimationVector1D>,
    placeholderShadowOpacity: Animatable<Float, AnimationVector1D>
) {
    // The same miss state that resetCard snaps to: card 0.5, box 0, shadow 0.5.
    coroutineScope {
        launch { cardOpacity.animateTo(0.5f, shotSpec) }
        launch { placeholderOpacity.animateTo(0f, shotSpec) }
        launch { placeholderShadowOpacity.animateTo(0.5f, shotSpec) }
    }
}

private suspend fun resetCard(
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    cardRotation: Animatable<Float, AnimationVector1D>,
    cardOpacity: Animatable<Float, AnimationVector1D>,
    placeholderOpacity: Animatable<Float, AnimationVector1D>,
    placeholderShadowOpacity: Animatable<Float, AnimationVector1D>,
    cardModel: CardModel,
) {
    // A non-shot model gives null, which never equals 0.5f, so it counts as not missed.
    val missed = (cardModel as? ShotCardModel)?.progress == 0.5f
    cardOffsetX.snapTo(0f)
    cardOffsetY.snapTo(0f)
    cardRotation.snapTo(0f)
    // A hit ends with card 1 and placeholder 1/1, a miss with 0.5, 0 and 0.5, and a non-shot model
    // with an invisible card over a full placeholder.
    cardOpacity.snapTo(if (cardModel is ShotCardModel) (if (missed) 0.5f else 1f) else 0f)
    placeholderOpacity.snapTo(if (missed) 0f else 1f)
    placeholderShadowOpacity.snapTo(if (missed) 0.5f else 1f)
}

private suspend fun startMove(
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    cardRotation: Animatable<Float, AnimationVector1D>,
    cardOpacity: Animatable<Float, AnimationVector1D>,
    placeholderOpacity: Animatable<Float, AnimationVector1D>,
    placeholderShadowOpacity: Animatable<Float, AnimationVector1D>,
    startX: Float,
    startY: Float,
    rotationDegrees: Float,
) {
    // The card must be invisible before moveToStart, because that jump is a snap with no fade.
    cardOpacity.snapTo(0f)
    placeholderOpacity.snapTo(1f)
    placeholderShadowOpacity.snapTo(1f)
    moveToStart(cardOffsetX, cardOffsetY, cardRotation, startX, startY, rotationDegrees)
}

private suspend fun moveToStart(
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    cardRotation: Animatable<Float, AnimationVector1D>,
    startX: Float,
    startY: Float,
    rotationDegrees: Float,
) {
    // Snaps with no tween and leaves opacity alone, so callers hide the card first.
    cardOffsetX.snapTo(startX)
    cardOffsetY.snapTo(startY)
    cardRotation.snapTo(rotationDegrees)
}

/** Slides the card in from its start, the second player's card [SECOND_CARD_DELAY_MS] later. */
private suspend fun finishMove(
    cardOffsetX: Animatable<Float, AnimationVector1D>,
    cardOffsetY: Animatable<Float, AnimationVector1D>,
    cardRotation: Animatable<Float, AnimationVector1D>,
    cardOpacity: Animatable<Float, AnimationVector1D>,
    firstPlayer: Boolean,
) {
    // The delay is counted from when this card reaches this point, not from the first card's
    // start.
    if (!firstPlayer) delay(SECOND_CARD_DELAY_MS)
    moveAnimation(cardOffsetX, cardOffsetY, cardRotation, cardOpacity)
}

/**
 * Durations are in milliseconds: 300 for slides and fades, 500 for the miss fade.
 */
private val defaultSpec: AnimationSpec<Float> = tween(300)
private val shotSpec: AnimationSpec<Float> = tween(500)
private const val START_X = 200f
private const val START_Y = 300f
private const val START_ROTATION = 30f
private const val SECOND_CARD_DELAY_MS = 100L
