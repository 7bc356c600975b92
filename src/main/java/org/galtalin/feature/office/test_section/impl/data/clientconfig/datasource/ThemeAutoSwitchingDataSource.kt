package org.galtalin.feature.office.test_section.impl.data.clientconfig.datasource

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.onexcore.themes.Theme
import prefs.PreferenceStore

/** The test section's theme auto switching over the app's stored theme. */
class ThemeAutoSwitchingDataSource(val preferenceStore: PreferenceStore) {
    val autoSwitchEnabled = MutableStateFlow(false)
    val themeFlow = MutableStateFlow(Theme.fromOrdinal(preferenceStore.sharedPreferences().getInt("THEME", 0)))
}
