/*
 * Declares the backend's geo calls and the response shapes they return. GeoServiceModule hands out
 * the one GeoApi it was built with to the country and geo IP repositories.
 */
package org.galtalin.client1.geo.impl.data.repository

import org.galtalin.onexcore.domain.models.ServerEndpointType

/** The backend's geo endpoints. */
interface GeoApi {
    suspend fun allowedCountries(
        contentType: String,
        refId: Int,
        groupId: Int,
        whence: Int,
        lang: String,
        country: Int,
    ): GeoResponse<AllowedCountryResponse>

    suspend fun phoneMasks(country: Int, actionType: Int, applicationId: Int, serviceId: Int): GeoResponse<PhoneMaskResponse>

    suspend fun countries(lang: String): GeoResponse<CountryResponse>

    suspend fun geoIp(isTestServer: Boolean, server: ServerEndpointType): GeoIpResponse
}

/**
 * The list calls wrap their rows in data, while geoIp returns a bare GeoIpResponse.
 */
class GeoResponse<T>(val data: List<T>)

/**
 * Every field here and in PhoneMaskResponse is nullable, unlike CountryResponse, so readers must
 * handle missing values.
 */
class AllowedCountryResponse(val id: Int?, val name: String?, val code: Int?, val mask: Int?, val flag: Boolean?)

class PhoneMaskResponse(val id: Int?, val typeId: Int?, val countryId: Int?, val mask: String?)

class CountryResponse(
    val id: Int,
    val name: String,
    val code: String,
    val phoneCode: String,
    val region: String,
    val currency: String,
    val order: Int,
    val flag: String,
    val image: String,
)

class GeoIpResponse(val countryId: Int, val countryCode: String)

class GeoServiceModule(private val api: GeoApi) {
    fun apiProvider(): GeoApi = api
}
