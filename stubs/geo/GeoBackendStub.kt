// Stand-in for the backend's geo endpoints: the country list, the countries allowed for the
// requesting country, phone masks, each country's identity documents and the geo IP of the client. It answers from its own records.
package stubs.geo

import org.galtalin.client1.geo.impl.data.repository.AllowedCountryResponse
import org.galtalin.client1.geo.impl.data.repository.CountryResponse
import org.galtalin.client1.geo.impl.data.repository.GeoApi
import org.galtalin.client1.geo.impl.data.repository.GeoIpResponse
import org.galtalin.client1.geo.impl.data.repository.GeoResponse
import org.galtalin.client1.geo.impl.data.repository.PhoneMaskResponse
import documents.DocumentResponse
import documents.DocumentsApi
import network.ServerResponse
import org.galtalin.onexcore.domain.models.ServerEndpointType

/**
 * Every answer is read from the public fields. allowedCountries lists each country, with flag
 * false for those in registrationClosed under the requesting country, so from country 1 Brazil
 * gets false, and puts phoneCode's length in the fourth field. geoIp logs each call in
 * geoIpRequests and answers with clientCountryId's country, throwing when no country has that id.
 */
class GeoBackendStub : GeoApi, DocumentsApi {
    data class Country(val id: Int, val name: String, val code: String, val phoneCode: String, val region: String, val currency: String, val order: Int)

    data class Mask(val id: Int, val typeId: Int, val countryId: Int, val mask: String)

    val countries = mutableListOf(
        Country(1, "Germany", "DE", "+49", "Europe", "EUR", order = 2),
        Country(2, "Spain", "ES", "+34", "Europe", "EUR", order = 1),
        Country(3, "Brazil", "BR", "+55", "South America", "BRL", order = 3),
    )
    val documents = mutableMapOf(
        1 to listOf(DocumentResponse(1, "Personalausweis", 1), DocumentResponse(2, "Reisepass", 2)),
        2 to listOf(DocumentResponse(3, "DNI", 1), DocumentResponse(4, "Pasaporte", 2)),
        3 to listOf(DocumentResponse(5, "RG", 1), DocumentResponse(6, "CPF", 3)),
    )
    val masks = mutableListOf(Mask(11, 1, 1, "+49 ### ########"), Mask(12, 1, 2, "+34 ### ### ###"), Mask(13, 1, 3, "+55 ## #####-####"))

    /** Countries whose users may not register from the keyed country. */
    val registrationClosed = mutableMapOf(1 to setOf(3))
    var clientCountryId = 1
    val geoIpRequests = mutableListOf<Pair<Boolean, ServerEndpointType>>()

    override suspend fun getDocuments(countryId: Int, lang: String, type: Int, accept: String) = ServerResponse(documents[countryId])

    override suspend fun allowedCountries(
        contentType: String,
        refId: Int,
        groupId: Int,
        whence: Int,
        lang: String,
        country: Int,
    ) = GeoResponse(
        countries.map {
            AllowedCountryResponse(it.id, it.name, it.id, it.phoneCode.length, flag = it.id !in registrationClosed[country].orEmpty())
        },
    )

    override suspend fun phoneMasks(country: Int, actionType: Int, applicationId: Int, serviceId: Int) =
        GeoResponse(masks.filter { it.countryId == country }.map { PhoneMaskResponse(it.id, it.typeId, it.countryId, it.mask) })

    override suspend fun countries(lang: String) = GeoResponse(
        countries.map { CountryResponse(it.id, it.name, it.code, it.phoneCode, it.region, it.currency, it.order, it.code.lowercase(), "") },
    )

    override suspend fun geoIp(isTestServer: Boolean, server: ServerEndpointType): GeoIpResponse {
        geoIpRequests += isTestServer to server
        val country = countries.first { it.id == clientCountryId }
        return GeoIpResponse(country.id, country.code)
    }
}
