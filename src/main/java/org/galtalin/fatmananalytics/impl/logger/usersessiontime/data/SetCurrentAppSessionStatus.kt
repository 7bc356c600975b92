/*
 * Writes the given session-status flag after removing the old entry;
 * hasCurrentAppSessionStatusActive reads it back and clearCurrentAppSessionStatus removes it
 * again.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.setCurrentAppSessionStatus(hasSessionActive: Boolean) {
    val preferenceStore = sessionPreferences.preferenceStore
    preferenceStore.removeSetting("CURRENT_APP_SESSION_STATUS")
    preferenceStore.putBooleanSetting(
        key = "CURRENT_APP_SESSION_STATUS",
        selectedValue = hasSessionActive
    )
}
