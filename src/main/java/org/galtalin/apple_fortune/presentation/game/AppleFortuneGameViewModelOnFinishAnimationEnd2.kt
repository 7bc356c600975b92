/*
 * After Interval.INTERVAL_500's delay, shows the held game state as the final result and then
 * passes that same state to handleGameResult.
 */
package org.galtalin.apple_fortune.presentation.game

import gamestate.GameInfoModel
import gamestate.ShowResultState
import kotlinx.coroutines.delay
import org.galtalin.apple_fortune.presentation.models.AppleFortuneGameAnimationType
import org.galtalin.uikit.utils.debounce.Interval

internal suspend fun AppleFortuneGameViewModel.onFinishAnimationEnd2() {
    delay(Interval.INTERVAL_500.delay)

    val result = gameStateHolder.getValue()

    // The view model's resultInfo property is used here as is, and no currency symbol is fetched.
    animationEvents.value = ShowResultState(GameInfoModel(resultInfo, result))
    animationTypeState.value = AppleFortuneGameAnimationType.SHOW_RESULT_CELLS

    handleGameResult(result)
}
