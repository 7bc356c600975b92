/*
 * Removes the CURRENT_APP_SESSION_STATUS setting from the session preference store.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

internal suspend fun UserSessionTimeRepositoryImpl.clearCurrentAppSessionStatus() {
    sessionPreferences.preferenceStore.removeSetting("CURRENT_APP_SESSION_STATUS")
}
