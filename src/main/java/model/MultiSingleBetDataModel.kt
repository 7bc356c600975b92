package model

import eventmodels.BetEventModel

data class MultiSingleBetDataModel(
    val bets: List<SimpleBetDataModel>,
    val betType: Int,
    val userId: Long,
    val couponForwardRisk: Boolean,
)

/** One single bet of a multi-single request: [sum] on [events] from the account [balanceId]. */
data class SimpleBetDataModel(val events: List<BetEventModel>, val gameFolder: Int, val sum: Double, val balanceId: Long)
