/*
 * A process-wide singleton that holds a host string; the field is volatile, so every thread sees
 * the latest write.
 */
package appconfig

class AppConfig private constructor() {
    @Volatile
    var host: String = ""

    companion object {
        private val instance = AppConfig()

        fun getInstance(): AppConfig = instance
    }
}
