/*
 * Asks the server to email the bet history for a date range in seconds. The request also carries
 * the coefficient view type and the group coefficient from CoefficientProvider, and nothing is
 * returned.
 */
package org.galtalin.bethistory.history.data

import coefficients.CoefficientProvider
import requests.MailHistoryRequest

internal suspend fun HistoryRepositoryImpl.sendHistoryOnMail(
    secondsFrom: Long,
    secondsTo: Long,
    userBonusId: Long,
    coefTypeId: Int
) {
    val request = MailHistoryRequest(
        dateFrom = secondsFrom,
        dateTo = secondsTo,
        sportId = userBonusId,
        coefViewType = coefTypeId,
        groupCoeff = CoefficientProvider.getCoefficient()
    )

    betHistoryRemoteDataSource.gameApiProvider().sendHistoryOnMail(
        tokenProvider.token,
        request
    )
}
