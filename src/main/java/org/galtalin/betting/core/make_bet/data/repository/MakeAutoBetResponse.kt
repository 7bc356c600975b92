/*
 * Places an automatic bet by building a bet request and sending it to the remote service with the
 * current token.
 */
package org.galtalin.betting.core.make_bet.data.repository

import betmodels.SimpleBetDataModel
import java.util.Calendar
import org.galtalin.remoteconfig.domain.models.SpecialType
import requestbuilders.buildBetRequest

/**
 * One timestamp is read first and used both as estimateNow and for getGroupsCount, so both see the
 * same moment. isRefactor is always false and special is always the default type.
 */
suspend fun MakeBetRepositoryImpl.makeAutoBetResponse(
    betDataModel: SimpleBetDataModel,
    calcSystemsMin: Boolean
) = Calendar.getInstance().timeInMillis.let { timeInMillis ->
    remoteDataSource.service.value.makeAutoBet(
        token = tokenProvider.getToken(),
        requestModel = buildBetRequest(
            model = betDataModel,
            lang = appSettingsProvider.getLanguage(),
            estimateNow = timeInMillis,
            all = getGroupsCount(betDataModel, timeInMillis),
            whence = appSettingsProvider.getWhence(),
            calcSystemsMin = calcSystemsMin,
            isRefactor = false,
            special = SpecialType.DEFAULT.param
        )
    )
}
