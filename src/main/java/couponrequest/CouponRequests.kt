/*
 * Request bodies for deleting an order, querying a bet's sale sum and selling a coupon; only
 * betToken has a default.
 */
package couponrequest

data class DeleteOrderRequest(val userId: Long, val balanceId: Long, val appGuid: String, val lang: String, val betId: String, val betLang: String)

data class SaleBetSumRequest(val userId: Long, val userIdBonus: Long, val betId: String, val lang: String)

data class SellCouponRequest(val userId: Long, val balanceId: Long, val betId: String, val sum: Double, val lang: String, val betToken: String = "")
