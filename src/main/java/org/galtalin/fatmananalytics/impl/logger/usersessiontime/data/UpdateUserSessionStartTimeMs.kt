/*
 * Overwrites the session start time with the current epoch milliseconds, which is kept in the
 * inactivity store and read by getUserSessionStartTimeMs.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.updateUserSessionStartTimeMs() {
    lastInactivityPreferences.preferenceStore.apply {
        removeSetting("USER_SESSION_START_TIME_MS_PREF_KEY")
        putLongSetting(
            key = "USER_SESSION_START_TIME_MS_PREF_KEY",
            selectedValue = System.currentTimeMillis()
        )
    }
}
