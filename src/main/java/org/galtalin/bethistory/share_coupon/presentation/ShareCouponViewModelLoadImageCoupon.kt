package org.galtalin.bethistory.share_coupon.presentation

import events.CouponImageLoadedEvent

internal suspend fun ShareCouponViewModel.loadImageCoupon() {
    // The image is loaded for the current coef type.
    val coefTypeId = getShareCouponUseCase.coefTypeRepository.getCoefType().id
    val couponFile = getShareCouponUseCase.shareCouponRepository
        .loadCouponImage(couponKey, coefTypeId, couponDirectory)
    imageCouponState.value = CouponImageLoadedEvent(couponFile)
}
