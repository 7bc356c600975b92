/*
 * Returns the saved inactivity start time in epoch milliseconds, or 0 if none is stored.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.getLastUserInactivityStartTimeMs(): Long {
    return lastInactivityPreferences.preferenceStore.getSharedPreferences().getLong(
        "LAST_USER_INACTIVITY_START_TIME_MS_PREF_KEY",
        0L
    )
}
