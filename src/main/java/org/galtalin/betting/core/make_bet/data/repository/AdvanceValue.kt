/*
 * Asks the remote service for an advance value for a set of bet events, using the current token.
 */
package org.galtalin.betting.core.make_bet.data.repository

import betdata.AdvanceRequest
import betmappers.toBetEventRequest
import eventmodels.BetEventModel

/**
 * Each event is mapped to its request form before sending.
 */
suspend fun MakeBetRepositoryImpl.advanceValue(
    betEventsModelList: List<BetEventModel>,
    bonusId: Long,
    userId: Long
) = remoteDataSource.service.value.getAdvance(
    token = tokenProvider.getToken(),
    requestModel = AdvanceRequest(
        betEventModel = betEventsModelList.map(::toBetEventRequest),
        bonus = bonusId,
        userId = userId,
    )
)
