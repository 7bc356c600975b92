/*
 * Backend contracts and small holders for registration. RegistrationApi sends registration
 * requests keyed by device id. RegistrationGeoApi fetches the form's dictionaries, with the
 * response wrapped in ValueResponse and GeoItemsResponse. The repository classes each hold their
 * API data source, plus app settings and a GeoDictionaryCache for the geo ones. The cache keeps
 * cities, regions and documents in maps keyed by integer, and citizenships in one list.
 */
package org.galtalin.registration.impl.data.repositories

import appsettings.AppSettingsProvider
import fe4.City
import fe4.Document
import fe4.DomainStateItem
import network.ServerResponse
import qd4.Citizenship
import requests.RegistrationRequest
import responses.AuthCredentialsResponse
import responses.UserCredentialsResponse

/** The backend's registration endpoints. */
interface RegistrationApi {
    /**
     * The first three calls take request bodies that cannot hold null values. The last two allow
     * null values in the map.
     */
    suspend fun getAuthCredentials(deviceId: String, body: RegistrationRequest<Map<String, Any>>): ServerResponse<AuthCredentialsResponse>
    suspend fun getAuthCredentialsByPhone(deviceId: String, body: RegistrationRequest<Map<String, Any>>): ServerResponse<AuthCredentialsResponse>
    suspend fun getUserCredentialsByOneClick(deviceId: String, body: RegistrationRequest<Map<String, Any>>): ServerResponse<UserCredentialsResponse>
    suspend fun getUserCredentials(deviceId: String, body: RegistrationRequest<Map<String, Any?>>): ServerResponse<UserCredentialsResponse>
    suspend fun getUserCredentialsByRegulator(deviceId: String, body: RegistrationRequest<Map<String, Any?>>): ServerResponse<UserCredentialsResponse>
}

/** The backend's dictionaries for the registration form: regions, cities, citizenships and documents. */
interface RegistrationGeoApi {
    /**
     * The parameter order differs between these calls: regions and cities put the token first,
     * citizenship puts it last, and documents puts it second.
     */
    suspend fun getRegions(token: String, id: Long, domainId: Int, accept: String): ValueResponse<GeoItemsResponse>
    suspend fun getCities(token: String, id: Long, domainId: Int, accept: String): ValueResponse<GeoItemsResponse>
    suspend fun getCitizenship(id: Int, domainId: Int, token: String): ValueResponse<List<GeoItemResponse>>
    suspend fun getDocuments(id: Int, token: String, type: Int, accept: String): ValueResponse<List<GeoItemResponse>>
}

/**
 * Wraps a single response value behind an accessor.
 */
class ValueResponse<T>(private val value: T) {
    fun value() = value
}

/**
 * items can be null, which is distinct from an empty list.
 */
class GeoItemsResponse(private val items: List<GeoItemResponse>?) {
    fun items() = items
}

/**
 * Every field can be null, and code is null unless given.
 */
class GeoItemResponse(private val id: Int?, private val name: String?, private val code: Int? = null) {
    fun id() = id
    fun name() = name
    fun code() = code
}

/**
 * Holds one API instance behind an accessor.
 */
class ApiDataSource<T>(private val api: T) {
    fun api() = api
}

typealias GeoSource = ApiDataSource<RegistrationGeoApi>

/**
 * Nothing here fills or clears the cache; its maps and list change only through callers.
 */
class GeoDictionaryCache {
    val cities = mutableMapOf<Int, List<City>>()
    val regions = mutableMapOf<Int, List<DomainStateItem>>()
    val documents = mutableMapOf<Int, List<Document>>()
    // Citizenships are one list, not keyed like the other dictionaries.
    var citizenship: List<Citizenship> = emptyList()
}

class RegistrationRepositoryImpl(val dataSource: ApiDataSource<RegistrationApi>)

/**
 * This and the next three repositories share one shape: an API source, app settings and a cache.
 */
class CitiesRepositoryImpl(val citiesApiDataSource: GeoSource, val appSettingsProvider: AppSettingsProvider, val citiesCacheDataSource: GeoDictionaryCache)

class RegionsRepositoryImpl(val regionsApiDataSource: GeoSource, val appSettingsProvider: AppSettingsProvider, val regionsCacheDataSource: GeoDictionaryCache)

class DocumentsRepositoryImpl(val documentsApiDataSource: GeoSource, val appSettingsProvider: AppSettingsProvider, val documentsCacheDataSource: GeoDictionaryCache)

class CitizenshipRepositoryImpl(val citizenshipApiDataSource: GeoSource, val appSettingsProvider: AppSettingsProvider, val citizenshipCacheDataSource: GeoDictionaryCache)
