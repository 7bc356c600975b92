/*
 * Adds the chosen bet to the coupon through addCouponEventUseCase inside launchRetriable, then
 * sends a CouponEventResult carrying the champ ID and game ID.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame

import selectaward.CouponEventResult

internal fun SelectAwardViewModel.addEventToCoupon(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip,
) = launchRetriable {
    // Uses addCouponEventUseCase, while addAlreadyAddedEventToCoupon calls addEventToCouponUseCase
    // with the same arguments.
    val event = addCouponEventUseCase(singleBetGame, simpleBetZip, CouponEntryFeature.CYBER)
    sendEvent(CouponEventResult(event, singleBetGame.champId, singleBetGame.gameId.toString()))
}
