package dto

import eventmodels.BetEventModel

/** The multi-single bet request: one [SingleBetRequest] per bet, signed with [chash]. */
data class LuxuryDomainToggled(
    val userId: Long,
    val betType: Int,
    val lang: String,
    val utcOffset: String,
    val chash: String,
    val deviceId: String,
    val events: List<SingleBetRequest>,
    val couponForwardRisk: Boolean,
)

data class SingleBetRequest(
    val balanceId: Long,
    val sum: Double,
    val events: List<BetEventModel>,
    val lang: String,
    val timeMillis: Long,
    val chash: String,
    val deviceId: String,
    val calcSystemsMin: Boolean,
    val isSynchronizedBets: Boolean,
    val special: Int,
)

/** One accepted bet of a multi-single request: its id and the balance after it. */
data class ErrorMessageEvent(val betId: Long, val balance: Double)
