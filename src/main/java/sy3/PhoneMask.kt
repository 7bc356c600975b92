/*
 * A phone input mask with its id, type and country.
 */
package sy3

data class PhoneMask(val id: Int, val typeId: Int, val countryId: Int, val mask: String)
