package betdata

data class BetEventRequest(val gameId: Long, val type: Long, val param: Double, val coef: Double, val playerId: Long)

data class BetRequest(
    val userId: Long,
    val balanceId: Long,
    val sum: Double,
    val couponType: Int,
    val events: List<BetEventRequest>,
    val lang: String,
    val estimateNow: Long,
    val groupsCount: Int,
    val whence: Int,
    val calcSystemsMin: Boolean,
    val isRefactor: Boolean,
    val special: Int,
    val autoBetCoef: Double,
)

/** Asks how much advance the user may take on the bet of [betEventModel] with the bonus [bonus]. */
data class AdvanceRequest(val betEventModel: List<BetEventRequest>, val bonus: Long, val userId: Long)

data class BetSumEntry(val sum: Double, val id: Int)
