/*
 * Looks up the coupon file, logs the action and publishes a share request for it through
 * shareCouponState.
 */
package org.galtalin.bethistory.share_coupon.presentation

import events.CouponShareRequestEvent

internal suspend fun ShareCouponViewModel.shareCoupon() {
    val couponFile = getShareCouponFileUseCase.shareCouponRepository
        .getCouponFile(couponDirectory, couponKey)
    couponLogger.log()
    shareCouponState.value = CouponShareRequestEvent(couponFile)
}
