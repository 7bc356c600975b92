package org.galtalin.betting.core.make_bet.data.repository

import appsettings.AppSettingsProvider
import betdata.AdvanceRequest
import betdata.BetRequest
import betmodels.SimpleBetDataModel
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl

interface MakeBetApi {
    suspend fun makeBet(token: String, request: BetRequest): MakeBetResult

    suspend fun makeAutoBet(token: String, requestModel: BetRequest): MakeBetResult

    /** The advance that the user may take on the bet. */
    suspend fun getAdvance(token: String, requestModel: AdvanceRequest): Double
}

data class MakeBetResult(val betId: Long, val balance: Double)

class MakeBetRemoteDataSource(val service: Lazy<MakeBetApi>)

class MakeBetRepositoryImpl(
    val remoteDataSource: MakeBetRemoteDataSource,
    val tokenProvider: GetTokenUseCaseImpl,
    val appSettingsProvider: AppSettingsProvider,
) {
    /** The number of event groups of the bet: its distinct games. */
    fun getGroupsCount(model: SimpleBetDataModel, timeMillis: Long): Int = model.events.distinctBy { it.gameId }.size
}

/** The line moved: the bet's games now have the coefficients [coefs] (by game id; 0: blocked). */
class CoefficientChangedException(val coefs: Map<Long, Double>) : ServerException("Coefficient changed")
