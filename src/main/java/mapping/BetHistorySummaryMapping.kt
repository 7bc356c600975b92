package mapping

import betmodel.*

fun BetHistorySummaryResponse?.toBetHistorySummary() = BetHistorySummary(this?.id ?: -1, this?.betsCount ?: 0, this?.betsSum ?: 0.0)
