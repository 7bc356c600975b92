/*
 * Returns the session start time in epoch milliseconds from the inactivity store, or 0 if absent.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.getUserSessionStartTimeMs(): Long {
    return lastInactivityPreferences.preferenceStore.getSharedPreferences().getLong(
        "USER_SESSION_START_TIME_MS_PREF_KEY",
        0L
    )
}
