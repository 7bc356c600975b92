package org.galtalin.cyber.game.core.data.repository

/**
 * Holds the JSON source and the project and language settings used when last matches are fetched.
 */
class CyberCommonLastMatchesStatisticRepositoryImpl(
    val urlJsonRepository: UrlJsonRepository,
    val appSettingsProvider: AppSettings,
) {
    interface AppSettings {
        fun getProjectId(): Int

        fun getLanguageId(): String
    }
}
