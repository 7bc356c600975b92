package org.galtalin.analytics.domain.trackers

import stubs.analytics.AnalyticsStub

/** The app's analytics: errors, user properties and flags, sent to the analytics service. */
class AnalyticsTracker(
    val analytics: AnalyticsStub,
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
