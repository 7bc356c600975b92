/*
 * Declares the multi-single bet API, which takes a token and a request and returns a list of
 * responses. The remote data source holds that service as a Kotlin Lazy, built on first access.
 * The repository holds the source with token and settings providers.
 */
package org.galtalin.coupon.impl.make_bet.data.repository

import appsettings.AppSettingsProvider
import dto.ErrorMessageEvent
import dto.LuxuryDomainToggled
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexuser.domain.usecases.token.GetTokenUseCaseImpl
import response.ApiResponse

interface MultiSingleBetApi {
    suspend fun makeMultiSingleBet(token: String, request: LuxuryDomainToggled): List<ApiResponse<ErrorMessageEvent, ErrorsCode>>
}

class MultiSingleBetRemoteDataSource(val service: Lazy<MultiSingleBetApi>)

class MakeBetRepositoryImpl(
    val dataSource: MultiSingleBetRemoteDataSource,
    val tokenProvider: GetTokenUseCaseImpl,
    val appSettingsProvider: AppSettingsProvider,
)
