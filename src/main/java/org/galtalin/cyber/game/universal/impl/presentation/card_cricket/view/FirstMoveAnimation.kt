/*
 * Animates the Y translation and Z rotation of two cards as one step of the card move sequence,
 * passing each value to animateTo in its own launch.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view

import androidx.compose.animation.core.d_2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun firstMoveAnimation(
    translationFirstY: d_2,
    rotationFirstZ: d_2,
    translationSecondY: d_2,
    rotationSecondZ: d_2
) {
    // All four animations run in parallel; returns once every one has finished
    coroutineScope {
        // Inside coroutineScope, a failure in one child cancels its siblings and is rethrown to
        // the caller.
        launch {
            animateTo(translationFirstY)
        }
        launch {
            animateTo(rotationFirstZ)
        }
        launch {
            animateTo(translationSecondY)
        }
        launch {
            animateTo(rotationSecondZ)
        }
    }
}
