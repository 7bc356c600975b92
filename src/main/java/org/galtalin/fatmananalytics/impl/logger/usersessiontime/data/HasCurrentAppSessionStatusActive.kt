/*
 * Reports whether the session-status flag is true; a missing flag counts as inactive.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.hasCurrentAppSessionStatusActive(): Boolean {
    return sessionPreferences.preferenceStore.getSharedPreferences().getBoolean(
        "CURRENT_APP_SESSION_STATUS",
        false
    )
}
