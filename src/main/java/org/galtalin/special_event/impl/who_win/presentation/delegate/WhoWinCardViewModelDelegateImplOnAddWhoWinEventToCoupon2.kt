/*
 * Maps the game and bet info to edit-coupon models and passes them to addEventToEditCouponUseCase.
 * It then emits WhoWinAddedToCoupon with the resetToExpress flag, so nothing is emitted if the use
 * case throws.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import betmappers.toEditCouponBet
import gamemappers.toEditCouponGame
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo

internal suspend fun WhoWinCardViewModelDelegateImpl.onAddWhoWinEventToCoupon2(
    singleBetGame: SingleBetGame,
    betInfo: BetInfo,
    resetToExpress: Boolean,
) {
    val game = singleBetGame.toEditCouponGame()
    val betZip = betInfo.toEditCouponBet()
    addEventToEditCouponUseCase(game, betZip)
    eventState.emit(WhoWinAddedToCoupon(resetToExpress))
}
