/*
 * A Retrofit GET whose full URL is given on each call; the check field of the body may be null.
 */
package proxyapi

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ProxySettingsApiService {
    @GET
    suspend fun check(@Url url: String): Response<ProxyCheckResponse>
}

class ProxyCheckResponse(val check: Boolean?)
