/*
 * Cycles the stored THEME preference from light to dark to night and back to light, writing each
 * choice before publishing it on the theme flow.
 */
package org.galtalin.feature.office.test_section.impl.data.clientconfig.datasource

import kotlinx.coroutines.delay

import org.galtalin.onexcore.themes.Theme

// Switches the stored theme every second while auto switching is enabled
suspend fun ThemeAutoSwitchingDataSource.launchThemeSwitching() {
    if (!autoSwitchEnabled.value) return
    delay(1000L)
    do {
        val currentThemeId = preferenceStore.sharedPreferences().getInt("THEME", 0)
        val currentTheme = Theme.fromOrdinal(currentThemeId)
        // Unmatched themes restart the cycle at LIGHT.
        val themeToSwitch = when {
            Theme.isLight(currentTheme) -> Theme.DARK
            Theme.isDark(currentTheme) -> Theme.NIGHT
            Theme.isNight(currentTheme) -> Theme.LIGHT
            else -> Theme.LIGHT
        }
        preferenceStore.putInt(themeToSwitch.ordinal, "THEME")
        themeFlow.value = themeToSwitch
        // The flag is checked only after a write, so disabling it during a delay still allows one
        // more switch.
        if (!autoSwitchEnabled.value) return
        delay(1000L)
    } while (true)
}
