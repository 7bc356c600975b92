/*
 * A country record with phone code, region, currency, display order and images.
 */
package vz3

data class CountryDomain(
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
