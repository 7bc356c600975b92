/*
 * Asks the server to hide the bets of one bonus account that fall in a chosen recent period. The
 * period is built by moving a calendar back from now and sending its length in seconds.
 */
package org.galtalin.bethistory.history.data

import java.util.Calendar
import org.galtalin.bethistory.core.data.TimeUtils
import org.galtalin.bethistory.domain.model.TimeTypeModel
import org.galtalin.onexcore.data.errors.ErrorsCode
import requests.HideBetsRequest
import results.BaseResult

internal suspend fun HistoryRepositoryImpl.hideBets(
    timeType: TimeTypeModel,
    bonusUserId: Long
): BaseResult<Boolean, ErrorsCode> {
    val calendar = Calendar.getInstance()

    when (timeType) {
        TimeTypeModel.ONE_HOUR -> calendar.add(Calendar.HOUR, -1)
        TimeTypeModel.SIX_HOUR -> calendar.add(Calendar.HOUR, -6)
        TimeTypeModel.TWELVE_HOUR -> calendar.add(Calendar.HOUR, -12)
        // ONE_DAY is counted as 24 hours back, which gives 86,400 seconds below.
        TimeTypeModel.ONE_DAY -> calendar.add(Calendar.HOUR, -24)
        TimeTypeModel.WEEK -> calendar.add(Calendar.WEEK_OF_MONTH, -1)
        // ALWAYS means one year back, which is about 31,536,000 seconds in a non-leap year.
        TimeTypeModel.ALWAYS -> calendar.add(Calendar.YEAR, -1)
    }

    // Length of the selected period in seconds
    val seconds = (TimeUtils.currentTimeMillis() - calendar.timeInMillis) / 1000

    // The second argument stays null because this request covers a period rather than one bet.
    val request = HideBetsRequest(
        timestamp = seconds,
        null,
        bonusUserId = bonusUserId
    )
    return betHistoryRemoteDataSource.gameApiProvider().hideBets(
        tokenProvider.token,
        request
    )
}
