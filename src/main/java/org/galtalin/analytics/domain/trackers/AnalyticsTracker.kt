package org.galtalin.analytics.domain.trackers

import stubs.analytics.AnalyticsService

/** The app's analytics: errors, user properties and flags, sent to the analytics service. */
class AnalyticsTracker(
    val analytics: AnalyticsService,
    val appSettingsProvider: AppSettingsProvider,
) {
    var isGeoBlocked: Boolean = false

    suspend fun sendError(value: Throwable) {
        analytics.logError(value)
    }

    fun getAppId(): String = appSettingsProvider.getAppGuid()

    interface AppSettingsProvider {
        fun getLanguage(): String

        fun getAppGuid(): String
    }
}
