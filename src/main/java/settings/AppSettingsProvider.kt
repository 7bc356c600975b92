/*
 * Hands out app settings: only the language is read anew on each call, while the ids are fixed at
 * construction.
 */
package settings

class AppSettingsProvider(
    private val languageSource: () -> String,
    private val whenceId: Int,
    private val refId: Int,
    private val group: Int,
) {
    fun language(): String = languageSource()

    fun whence(): Int = whenceId

    fun ref(): Int = refId

    fun groupId(): Int = group
}
