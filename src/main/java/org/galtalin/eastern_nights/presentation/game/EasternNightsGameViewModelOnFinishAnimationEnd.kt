/*
 * Waits the INTERVAL_500 delay, then reloads the latest game state and handles it before setting
 * animationEnd to true.
 */
package org.galtalin.eastern_nights.presentation.game

import kotlinx.coroutines.delay
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun EasternNightsGameViewModel.onFinishAnimationEnd() {
    delay(Interval.INTERVAL_500.delay)
    val lastGame = gameStateProvider()
    handleGameState(lastGame)
    animationEnd.value = true
}
