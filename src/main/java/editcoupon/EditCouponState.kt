package editcoupon

import org.galtalin.betting.core.zip.domain.model.CouponTypeModel

sealed interface EditCouponState

data object EditCouponAvailable : EditCouponState

/** The bet may not be changed any more. */
data object EditCouponBlocked : EditCouponState

/** The edited bet's type takes no more events until it becomes an express. */
data class UnsupportedCouponType(val couponType: CouponTypeModel) : EditCouponState
