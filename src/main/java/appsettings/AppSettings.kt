/*
 * A single-method interface that supplies the current language string; a lambda can implement it.
 */
package appsettings

fun interface AppSettings {
    fun getLang(): String
}
