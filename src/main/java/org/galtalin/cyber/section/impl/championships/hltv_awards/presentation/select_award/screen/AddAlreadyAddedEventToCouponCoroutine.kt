/*
 * Runs addEventToCouponUseCase for the given game and bet in a retriable coroutine, then sends the
 * result as a CouponEventResult event.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame

import selectaward.CouponEventResult

internal fun SelectAwardViewModel.addAlreadyAddedEventToCoupon(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip,
) = launchRetriable {
    val event = addEventToCouponUseCase(singleBetGame, simpleBetZip, CouponEntryFeature.CYBER)
    // This is sent only after the use case returns; if it throws, no event is sent and the error
    // goes to launchRetriable.
    sendEvent(CouponEventResult(event, singleBetGame.champId, singleBetGame.gameId.toString()))
}
