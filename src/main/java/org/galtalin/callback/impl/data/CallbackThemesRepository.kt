package org.galtalin.callback.impl.data

import tx0.CallThemeItem

/** The callback backend: the topics offered in the user's language. */
interface CallbackThemesRepository {
    suspend fun getThemes(language: String): List<CallThemeItem>
}
