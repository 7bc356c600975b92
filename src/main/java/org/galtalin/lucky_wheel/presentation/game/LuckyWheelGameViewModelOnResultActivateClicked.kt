/*
 * Activates a result-screen bonus as given, after reading fun mode and tracking the lucky wheel
 * game type, then closes the game with openBonus true.
 */
package org.galtalin.lucky_wheel.presentation.game

import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

internal suspend fun LuckyWheelGameViewModel.onResultActivateClicked(
    gameId: Long,
    bonus: GameBonus,
    screenName: String
) {
    val isFunMode = gameInfoUseCase(gameId = gameId)
    gameTypeTracker(OneXGamesType.LUCKY_WHEEL)
    when (oneXGamesTypeUseCase(gameId)) {
        is OneXGamesTypeCommon.OneXGamesTypeNative -> activateNativeBonus(bonus)
        is OneXGamesTypeCommon.OneXGamesTypeWeb -> activateWebBonus(bonus, isFunMode)
    }
    // Unlike onPrizeClicked, no bonus id is looked up, and the caller's screen name is passed on.
    closeGame(screenName = screenName, gameId = gameId.toInt(), openBonus = true)
}
