package org.galtalin.client1.geo.impl.data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.onexcore.domain.models.ServerEndpointType

/** The user's country as the backend sees it from the user's IP. */
class GeoIpRepository(private val serviceModule: GeoServiceModule) {
    val geoIp = MutableStateFlow<GeoIpResponse?>(null)

    suspend fun updateGeoIp(isTestServer: Boolean, server: ServerEndpointType) {
        geoIp.value = serviceModule.apiProvider().geoIp(isTestServer, server)
    }
}
