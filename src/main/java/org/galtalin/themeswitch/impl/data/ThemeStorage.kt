package org.galtalin.themeswitch.impl.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.onexcore.themes.Theme
import prefs.PreferenceStore

/** The app's theme, kept in the preferences. */
class ThemeStorage(private val preferenceStore: PreferenceStore) {
    val current = MutableStateFlow(Theme.fromOrdinal(preferenceStore.sharedPreferences().getInt("THEME", 0)))

    val theme: StateFlow<Theme> get() = current

    fun updateTheme(theme: Theme) {
        preferenceStore.sharedPreferences().edit().putInt("THEME", theme.ordinal).apply()
        current.value = theme
    }
}
