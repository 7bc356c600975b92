/*
 * Adds a chosen game and bet to the coupon being edited. Both are converted to edit-coupon models
 * for the edit-coupon use case, and then an event carrying resetToExpress is sent.
 */
package org.galtalin.betting.event_card.presentation.delegates

import cardevents.EventAddedToEditCouponEvent
import editbetinfo.toEditCouponBetInfo
import editgame.toEditCouponGame
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo

internal suspend fun GameCardViewModelDelegateImpl.onAddEventToCouponCoroutine(
    singleBetGame: SingleBetGame,
    betInfo: BetInfo,
    resetToExpress: Boolean
) {
    editCouponUseCase.addEvent(
        toEditCouponGame(singleBetGame),
        toEditCouponBetInfo(betInfo)
    )
    events.send(EventAddedToEditCouponEvent(resetToExpress))
}
