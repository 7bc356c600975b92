/*
 * Remote API that sets and updates limits with a session token, plus the data source and
 * repository types that hold it.
 */
package org.galtalin.limits_ee.impl.data.repositories

interface LimitsEeApi {
    suspend fun setLimits(token: String, request: limitsrequest.LimitsRequest)

    suspend fun updateLimits(token: String, request: ci3.LimitsRequest)
}

class LimitsEeRemoteDataSource(val service: LimitsEeApi)

interface LimitsEeRepository

class LimitsEeRepositoryImpl(val remoteDataSource: LimitsEeRemoteDataSource, val tokenProvider: Any) : LimitsEeRepository
