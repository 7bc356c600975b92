/*
 * Records the current time as the start of user inactivity, which getLastUserInactivityStartTimeMs
 * reads back.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.updateUserInactivityStartTimeMs() {
    val prefs = lastInactivityPreferences.preferenceStore
    val startTime =
        prefs.getSharedPreferences().getLong("LAST_USER_INACTIVITY_START_TIME_MS_PREF_KEY", 0L)
    // The clock is read once, so the comparison and the write below use the same value.
    val currentTime = System.currentTimeMillis()
    // The stored value is only rewritten when it differs from the current time.
    if (startTime != currentTime) {
        prefs.removeSetting("LAST_USER_INACTIVITY_START_TIME_MS_PREF_KEY")
        prefs.putLongSetting(
            key = "LAST_USER_INACTIVITY_START_TIME_MS_PREF_KEY",
            selectedValue = currentTime
        )
    }
}
