/*
 * Holds the bet history's filter state and turns a date filter into a range in seconds. Fixed
 * types count back from the clock; CUSTOM uses the stored dates.
 */
package org.galtalin.bethistory.core.data

import betfilter.BetHistoryFilterRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel

object TimeUtils {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}

class BetHistoryFilterDataSource {
    var filter = BetHistoryFilterRequest(emptyList(), DateFilterTypeModel.MONTH, "")
    /**
     * One spare slot lets an update be buffered while collectors are busy.
     */
    val filterUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

class BetHistoryFilterRepositoryImpl(val dataSource: BetHistoryFilterDataSource)

class DateFilterDataSource {
    var type = DateFilterTypeModel.MONTH
    var fromDate = 0L
}

class DateFilterRepositoryImpl(val dataSource: DateFilterDataSource) {
    var toDate = 0L

    fun period(): Pair<Long, Long> {
        val now = TimeUtils.currentTimeMillis()
        return if (dataSource.type == DateFilterTypeModel.CUSTOM) {
            // Custom dates are kept in milliseconds and returned in seconds. For other types, e.g.
            // MONTH, the start is now minus 30 × 86_400_000 ms.
            dataSource.fromDate / 1000 to toDate / 1000
        } else {
            (now - dataSource.type.days * 86_400_000L) / 1000 to now / 1000
        }
    }
}
