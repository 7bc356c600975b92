/*
 * Hides a single bet by its id for a bonus account, using the same hideBets call as period hiding
 * but with a null timestamp.
 */
package org.galtalin.bethistory.history.data

import org.galtalin.onexcore.data.errors.ErrorsCode
import requests.HideBetsRequest
import results.BaseResult

internal suspend fun HistoryRepositoryImpl.hideSingleBet(
    betId: String,
    bonusUserId: Long
): BaseResult<Boolean, ErrorsCode> {
    val request = HideBetsRequest(
        timestamp = null,
        id = betId,
        bonusUserId = bonusUserId
    )
    return betHistoryRemoteDataSource.gameApiProvider().hideBets(
        tokenProvider.token,
        request
    )
}
