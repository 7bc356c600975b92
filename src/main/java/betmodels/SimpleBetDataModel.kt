package betmodels

import eventmodels.BetEventModel

/** A bet to place: [sum] from the account [balanceId], of coupon type [couponType]; an auto bet waits for [autoBetCoef]. */
data class SimpleBetDataModel(
    val userId: Long,
    val balanceId: Long,
    val sum: Double,
    val couponType: Int,
    val events: List<BetEventModel>,
    val isRefactor: Boolean = false,
    val autoBetCoef: Double = 0.0,
)
