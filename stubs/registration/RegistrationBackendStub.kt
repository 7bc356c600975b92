// Stand-in for the backend's registration service: regions and cities of the geo stand-in's countries,
// citizenships, identity documents, the rules PDF, and registration, which adds the account to the profiles and opens its primary account.
package stubs.registration

import network.ServerResponse
import onexuserstub.ProfileBackendStub
import org.galtalin.info.api.models.DocRuleType
import org.galtalin.registration.impl.data.repositories.*
import pow.PowWrapper
import requests.RegistrationRequest
import responses.*
import stubs.balance.BalanceBackend
import stubs.geo.GeoBackendStub

class RegistrationBackendStub(private val geo: GeoBackendStub, private val profiles: ProfileBackendStub, private val balances: BalanceBackend) : RegistrationApi, RegistrationGeoApi {
    data class Place(val id: Int, val parentId: Int, val name: String?)

    val regions = mutableListOf(Place(101, 1, "Bavaria"), Place(102, 1, "Berlin"))
    val cities = mutableListOf(Place(1011, 101, "Munich"), Place(1012, 101, "Nuremberg"))

    /** The identity documents per citizenship (a country id); the parent id is the document's kind. */
    val documents = mutableMapOf(1 to listOf(Place(1, 1, "Personalausweis"), Place(2, 2, "Passport")), 2 to listOf(Place(3, 1, "DNI")))
    val rules = mutableMapOf(DocRuleType.FULL_DOC_RULES to "%PDF-1.4 Rules".toByteArray())

    val requests = mutableListOf<Pair<String, RegistrationRequest<*>>>()

    private fun List<Place>.of(parent: Int) = ValueResponse(GeoItemsResponse(filter { it.parentId == parent }.map { GeoItemResponse(it.id, it.name) }))

    override suspend fun getRegions(token: String, id: Long, domainId: Int, accept: String) = regions.of(domainId)
    override suspend fun getCities(token: String, id: Long, domainId: Int, accept: String) = cities.of(domainId)
    override suspend fun getCitizenship(id: Int, domainId: Int, token: String) = ValueResponse(geo.countries.map { GeoItemResponse(it.id, it.name) })
    override suspend fun getDocuments(id: Int, token: String, type: Int, accept: String) =
        ValueResponse(documents[id].orEmpty().map { GeoItemResponse(it.id, it.name, it.parentId) })

    override suspend fun getAuthCredentials(deviceId: String, body: RegistrationRequest<Map<String, Any>>) = register("auth", deviceId, body)
    override suspend fun getAuthCredentialsByPhone(deviceId: String, body: RegistrationRequest<Map<String, Any>>) = register("phone", deviceId, body)
    override suspend fun getUserCredentialsByOneClick(deviceId: String, body: RegistrationRequest<Map<String, Any>>) = user("oneClick", deviceId, body)
    override suspend fun getUserCredentials(deviceId: String, body: RegistrationRequest<Map<String, Any?>>) = user("user", deviceId, body)
    override suspend fun getUserCredentialsByRegulator(deviceId: String, body: RegistrationRequest<Map<String, Any?>>) = user("regulator", deviceId, body)

    private fun user(endpoint: String, deviceId: String, body: RegistrationRequest<out Map<String, Any?>>) = register(endpoint, deviceId, body)
        .let { r -> runCatching { ServerResponse(UserCredentialsResponse(r.extractValue())) }.getOrElse { ServerResponse(error = it.message) } }

    /** The proof of work is the SHA-256 of the device id and the key. */
    @Synchronized
    private fun register(endpoint: String, deviceId: String, body: RegistrationRequest<out Map<String, Any?>>): ServerResponse<AuthCredentialsResponse> {
        requests += endpoint to body
        if (PowWrapper.hashOf(deviceId, body.key) != body.timestamp || !body.timestamp.startsWith("00")) return ServerResponse(error = "Proof of work failed")
        val email = body.request["email"]?.toString().orEmpty()
        if (email.isNotEmpty() && profiles.profiles.values.any { it.email == email }) return ServerResponse(error = "E-mail taken")
        // A new id is one above the highest profile id. With no profiles, max() throws
        // NoSuchElementException.
        val userId = profiles.profiles.keys.max() + 1
        val country = geo.countries.first { it.id == (body.request["country_id"] ?: geo.clientCountryId) }
        profiles.profiles[userId] = ProfileBackendStub.Profile(
            userId, "", "", email, body.request["phone"]?.toString().orEmpty(), country.id, mapOf("en" to country.name), "USD",
            0.0, 0, null, cashbackPercent = false, multicurrencyAvailable = false, authenticatorEnabled = false,
        )
        // With no password in the request, one is built from the user id and the low 16 bits of
        // the device id's hash. For user 1003, that gives "1003" followed by that number.
        val password = body.request["password"]?.toString() ?: "$userId${deviceId.hashCode() and 0xffff}"
        profiles.passwords[userId] = password
        balances.open(userId)
        return ServerResponse(AuthCredentialsResponse(userId, password))
    }
}
