/*
 * Holds the geo-IP country and the backend's geo-block verdict.
 */
package org.galtalin.app_start.impl.data

data class GeoIp(val countryCode: String, val countryId: Int)

data class GeoBlockInfo(val isRefAllowed: Boolean, val isLocationAllowed: Boolean)
