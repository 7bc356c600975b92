/*
 * Copies a response value's four fields into a CouponResult in the same order.
 */
package couponmapper

import couponmodel.*

object CouponResultMapper {
    fun toCouponResult(value: CouponResponse.Value) = CouponResult(value.token, value.retryDelay, value.saleSum, value.balance)
}
