/*
 * Response wraps a nullable value and an optional error message; CouponResult holds the same four
 * fields as Value.
 */
package couponmodel

class CouponResponse(private val value: Value?, private val message: String? = null) {
    data class Value(val token: String, val retryDelay: Long, val saleSum: Double, val balance: Double)
    fun value() = value
    fun errorMessage() = message
}

data class CouponResult(val token: String, val retryDelay: Long, val saleSum: Double, val balance: Double)
