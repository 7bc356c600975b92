package couponresult

/** The outcome of adding a bet to the coupon. */
sealed interface CouponResult

data object AddedToCouponResult : CouponResult

/** The same bet is in the coupon already. */
data object AlreadyInCouponResult : CouponResult

/** The game is in the coupon with another bet: it may be replaced. */
data object GameInCouponResult : CouponResult

data object CouponFullResult : CouponResult

data object ReplacedInCouponResult : CouponResult
