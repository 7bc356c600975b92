/*
 * Replaces an event in the coupon with the given game and bet through the replace use case, tagged
 * with a feature derived from the entry point, and then sends the result.
 */
package org.galtalin.betting.event_card.presentation.delegates

import cardevents.CouponResultEvent
import entrypoint.toCouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.coupon.api.presentation.ClickType

internal suspend fun GameCardViewModelDelegateImpl.onAddToCouponCoroutine(
    singleBetGame: SingleBetGame,
    simpleBetZip: SimpleBetZip
) {
    val scenario = couponUseCases
    val feature = entryPointType.toCouponEntryFeature()
    val result = scenario.replaceCouponEventUseCase.replaceEvent(
        singleBetGame,
        simpleBetZip,
        feature
    )
    // The click type is fixed to LongTap here rather than passed in.
    events.send(CouponResultEvent(result, ClickType.LongTap))
}
