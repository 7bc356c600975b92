/*
 * Runs replaceCouponEventUseCase for the chosen game and bet in a retriable coroutine, then
 * reports the outcome as a CouponEventResult event.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame

import selectaward.CouponEventResult

internal fun SelectAwardViewModel.onReplaceCouponEventClicked(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip
) = launchRetriable {
    val event = replaceCouponEventUseCase(singleBetGame, simpleBetZip, CouponEntryFeature.CYBER)
    // The game ID is sent as a string next to champId, and only after the replacement returns; if
    // the use case throws, this step is skipped.
    sendEvent(CouponEventResult(event, singleBetGame.champId, singleBetGame.gameId.toString()))
}
