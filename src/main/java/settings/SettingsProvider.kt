/*
 * Single-method interface that supplies the language and can be given as a lambda.
 */
package settings

fun interface SettingsProvider {
    fun getLanguage(): String
}
