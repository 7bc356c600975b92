/*
 * One country's record; the country picker searches its name and shows its id.
 */
package org.galtalin.onexuser.domain.entity.geo

data class GeoCountry(
    val id: Int,
    val name: String,
    val alpha2Code: String,
    val alpha3Code: String,
    val currencyId: Long,
    val domain: String,
    val highlighted: Boolean,
    val image: String,
)
