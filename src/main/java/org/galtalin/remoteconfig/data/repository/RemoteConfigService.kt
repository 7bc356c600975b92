/*
 * Retrofit API for the config download. Returning Response lets the caller read the HTTP status
 * and body without an exception on a non-2xx reply.
 */
package org.galtalin.remoteconfig.data.repository

import remote.RemoteResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The config server. */
interface RemoteConfigService {
    @GET("config")
    suspend fun getConfig(
        @Query("package") packageName: String,
        @Query("whence") whence: Int,
        @Query("file") fileName: String,
        @Header("Accept") contentType: String,
    ): Response<RemoteResponse>
}

class RemoteConfigDataSource(private val service: RemoteConfigService) {
    /**
     * Hands out the service as is.
     */
    fun service(): RemoteConfigService = service
}
