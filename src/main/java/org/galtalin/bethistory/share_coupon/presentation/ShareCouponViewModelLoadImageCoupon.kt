package org.galtalin.bethistory.share_coupon.presentation

import org.galtalin.bethistory.share_coupon.data.ShareCouponDataSource
import org.galtalin.coef_type.impl.data.CoefTypeDataSource
import events.CouponImageLoadedEvent

internal suspend fun ShareCouponViewModel.loadImageCoupon() {
    // The cast throws if the repository is another implementation; the image is loaded for the
    // current coef type.
    val coefTypeId = (getShareCouponUseCase.coefTypeRepository as CoefTypeDataSource).getCoefType().id
    val couponFile = (getShareCouponUseCase.shareCouponRepository as ShareCouponDataSource)
        .loadCouponImage(couponKey, coefTypeId, couponDirectory)
    imageCouponState.value = CouponImageLoadedEvent(couponFile)
}
