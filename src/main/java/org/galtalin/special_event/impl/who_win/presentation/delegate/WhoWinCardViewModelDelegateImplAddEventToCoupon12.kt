/*
 * Adds the game and bet through addEventToCouponUseCase with the default entry feature. It then
 * emits the returned model as an AddEventToCoupon event that carries the caller's click type.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.coupon.api.presentation.ClickType

internal suspend inline fun WhoWinCardViewModelDelegateImpl.addEventToCoupon12(
    game: SingleBetGame,
    zip: SimpleBetZip,
    clickType: ClickType,
) {
    val model = addEventToCouponUseCase(game, zip, CouponEntryFeature.DEFAULT)
    eventState.emit(AddEventToCoupon(model, clickType))
}
