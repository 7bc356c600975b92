package org.galtalin.app_start.impl.data

/** The localized strings that the backend serves for the app's language. */
class StringsRepository(private val api: AppStartApi) {
    @Volatile
    var strings: Map<String, String> = emptyMap()
        private set

    suspend fun load(language: String) {
        strings = api.strings(language)
    }
}
