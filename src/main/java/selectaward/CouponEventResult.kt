/*
 * A coupon result tagged with its championship and game ids.
 */
package selectaward

import couponresult.CouponResult

data class CouponEventResult(val event: CouponResult, val champId: Long, val gameId: String)
