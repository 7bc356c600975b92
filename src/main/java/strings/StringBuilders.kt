/*
 * Starts a StringBuilder with the prefix, country id, name, flag and next name, appended in that
 * order.
 */
package strings

object StringBuilders {
    @JvmStatic
    fun start(countryId: Int, prefix: String, cutCoefName: String, nextName: String, cutCoef: Boolean): StringBuilder =
        StringBuilder().append(prefix).append(countryId).append(cutCoefName).append(cutCoef).append(nextName)
}
