/*
 * Stores fresh wheel info, then sets bonus visibility by whether any loaded promo has type BONUS.
 */
package org.galtalin.lucky_wheel.presentation.game

import org.galtalin.games_section.api.models.OneXGamesPromoType

internal suspend fun LuckyWheelGameViewModel.loadWheelInfo(screenSource: ScreenSource) {
    wheelInfo = luckyWheelScenario()

    val hasBonus = promoUseCase().any { it.promoType == OneXGamesPromoType.BONUS }

    updateBonusVisibility(screenSource, hasBonus)
}
