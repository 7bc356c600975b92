package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

import org.galtalin.fatmananalytics.impl.logger.PreferencesHolder

/** Stores whether an app session is active and when the session and the last inactivity began. */
class UserSessionTimeRepositoryImpl(
    internal val sessionPreferences: PreferencesHolder,
    internal val lastInactivityPreferences: PreferencesHolder,
) {
    suspend fun onAppForeground() {
        if (hasCurrentAppSessionStatusActive()) return
        setCurrentAppSessionStatus(true)
        updateUserSessionStartTimeMs()
    }

    suspend fun onAppBackground() {
        clearCurrentAppSessionStatus()
        updateUserInactivityStartTimeMs()
    }
}
