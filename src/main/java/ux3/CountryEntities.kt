/*
 * Defines a full country row, a geo part without order, flag and image, and a phone mask tied to a
 * country through countryId.
 */
package ux3

/** Rows of the countries database. */
data class CountryEntity(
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

data class GeoCountryPartEntity(val id: Int, val name: String, val code: String, val phoneCode: String, val region: String, val currency: String)

data class PhoneMaskEntity(val id: Int, val mask: String, val typeId: Int, val countryId: Int)
