/*
 * Places a regular bet through the remote service. It builds the request the same way as the
 * automatic bet, but passes the caller's special types and the model's own isRefactor flag.
 */
package org.galtalin.betting.core.make_bet.data.repository

import betmodels.SimpleBetDataModel
import java.util.Calendar
import requestbuilders.buildBetRequest

/**
 * A single timestamp feeds both estimateNow and the group count, so the two agree.
 */
suspend fun MakeBetRepositoryImpl.makeBetResponse(
    betDataModel: SimpleBetDataModel,
    calcSystemsMin: Boolean,
    specialTypes: Int,
) = Calendar.getInstance().timeInMillis.let { timeInMillis ->
    remoteDataSource.service.value.makeBet(
        token = tokenProvider.getToken(),
        request = buildBetRequest(
            model = betDataModel,
            lang = appSettingsProvider.getLanguage(),
            estimateNow = timeInMillis,
            all = getGroupsCount(betDataModel, timeInMillis),
            whence = appSettingsProvider.getWhence(),
            calcSystemsMin = calcSystemsMin,
            isRefactor = betDataModel.isRefactor,
            special = specialTypes,
        )
    )
}
