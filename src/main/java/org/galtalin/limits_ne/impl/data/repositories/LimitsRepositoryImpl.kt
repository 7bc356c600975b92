/*
 * Remote API for pings (by token) and limit confirmations (by client info), with two repositories
 * over one data source: one holding a token provider, one a client info provider.
 */
package org.galtalin.limits_ne.impl.data.repositories

import limitsrequests.LimitConfirmationRequest
import tokens.TokenProvider

interface LimitsNeApi {
    suspend fun sendPing(token: String)

    suspend fun confirmLimit(clientInfo: String, request: LimitConfirmationRequest)
}

class LimitsNeRemoteDataSource(val service: LimitsNeApi)

interface LimitsRepository

class LimitsRepositoryImpl(val remoteDataSource: LimitsNeRemoteDataSource, val tokenProvider: TokenProvider) : LimitsRepository

class LimitsNeRepositoryImpl(val remoteDataSource: LimitsNeRemoteDataSource, val clientInfoProvider: Any) : LimitsRepository
