/*
 * Holds a country's id, name, code, mask and flag.
 */
package iz3

data class GeoCountry(val id: Int, val name: String, val code: Int, val mask: Int, val flag: Boolean)
