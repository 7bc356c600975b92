package org.galtalin.feature.office.test_section.impl.data.clientconfig.datasource

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.onexcore.themes.Theme
import prefs.PreferenceStore

/** The test section's theme auto switching over the app's stored theme, switched by its one [loop]. */
class ThemeAutoSwitchingDataSource(val preferenceStore: PreferenceStore, val themeFlow: MutableStateFlow<Theme>) {
    val autoSwitchEnabled = MutableStateFlow(false)
    var loop: Job? = null
}
