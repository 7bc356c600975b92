/*
 * Adds the game and bet through addToCouponUseCase with the default entry feature. It emits the
 * returned model as an AddEventToCoupon event whose click type is always ClickType.LongTap.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.coupon.api.presentation.ClickType

internal suspend inline fun WhoWinCardViewModelDelegateImpl.onAddToCouponClicked2(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip,
) {
    val model = addToCouponUseCase(singleBetGame, simpleBetZip, CouponEntryFeature.DEFAULT)
    eventState.emit(
        AddEventToCoupon(
            model = model,
            clickType = ClickType.LongTap
        )
    )
}
