/*
 * A country's id, name, codes, region and currency, without order or images.
 */
package vz3

data class GeoCountryPart(val id: Int, val name: String, val code: String, val phoneCode: String, val region: String, val currency: String)
