/*
 * Wraps a preference store; AppStartModule keeps the generated APP_GUID in it.
 */
package org.galtalin.analytics.data.repositories

import prefs.PreferenceStore

class AppStartRepositoryImpl(val dataSource: DataSource) {
    class DataSource(val preferences: PreferenceStore)
}
