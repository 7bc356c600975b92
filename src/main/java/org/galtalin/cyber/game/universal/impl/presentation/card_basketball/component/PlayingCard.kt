package org.galtalin.cyber.game.universal.impl.presentation.card_basketball.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.CardModel
import model.ShotCardModel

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
    // With animation off, the card jumps straight to the new model's state and the current model
    // is updated at once, with no suspension.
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

    // Only Hidden and ShotCardModel current values animate. Both branches return early unless the
    // new model is a ShotCardModel, so the cast below only runs for one.
    when (currentCardModel.value) {
        is CardModel.Hidden -> {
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

            // This is set after the card reaches its start pose and before it slides in, so the
            // new model is shown during finishMove.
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
            hideAnimation(
                cardOpacity,
                placeholderOpacity,
                placeholderShadowOpacity
            )
            // This is assigned only after the fade-out completes, so the old card is never shown
            // with the new model.
            currentCardModel.value = cardModel
            if (cardModel !is ShotCardModel) return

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

    // This is an exact float comparison: only a progress of exactly 0.5f dims the card.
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
    // coroutineScope runs the three fades in parallel and returns only when all of them finish.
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
    coroutineScope {
        launch { cardOpacity.animateTo(0.5f, shotSpec) }
        launch { placeholderOpacity.animateTo(0f, shotSpec) }
        launch { placeholderShadowOpacity.animateTo(0.5f, shotSpec) }
    }
}
