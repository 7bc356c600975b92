package org.galtalin.client1.geo.impl.data.repository

import appsettings.AppSettingsProvider

/** The language and the country (from the geo IP; 0 before it is known) of the requests. */
class GeoSettings(private val appSettingsProvider: AppSettingsProvider, private val geoIpRepository: GeoIpRepository) {
    fun lang(): String = appSettingsProvider.getLanguage()

    fun country(): Int = geoIpRepository.geoIp.value?.countryId ?: 0
}
