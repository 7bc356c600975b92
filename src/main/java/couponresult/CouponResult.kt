package couponresult

sealed interface CouponResult

data object AddedToCouponResult : CouponResult

/** The same bet is in the coupon already. */
data object AlreadyInCouponResult : CouponResult

/** The game is in the coupon with another bet: it may be replaced. */
data object GameInCouponResult : CouponResult

data object ReplacedInCouponResult : CouponResult
