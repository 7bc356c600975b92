/*
 * Gives the language code of the device's default locale, for example "en".
 */
package locale

import java.util.Locale

object LocaleProvider {
    fun language(): String = Locale.getDefault().language
}
