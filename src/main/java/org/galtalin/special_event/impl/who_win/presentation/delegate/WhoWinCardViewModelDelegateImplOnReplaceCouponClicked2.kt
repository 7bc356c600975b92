/*
 * Passes the game and bet to replaceCouponUseCase with the default entry feature. It emits the
 * returned model as an AddEventToCoupon event fixed to ClickType.LongTap, the same way
 * onAddToCouponClicked2 does.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.coupon.api.presentation.ClickType

internal suspend inline fun WhoWinCardViewModelDelegateImpl.onReplaceCouponClicked2(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip,
) {
    val model = replaceCouponUseCase(singleBetGame, simpleBetZip, CouponEntryFeature.DEFAULT)
    eventState.emit(
        AddEventToCoupon(
            model = model,
            clickType = ClickType.LongTap
        )
    )
}
