package org.galtalin.aggregator.game.impl.gameslist.presentation

import org.galtalin.onexcore.themes.Theme
import org.galtalin.themeswitch.impl.data.ThemeStorage

/** Whether the app's theme is a dark one (dark or night). */
fun isDarkTheme(getThemeUseCase: ThemeStorage, theme: Theme.Companion): Boolean = !theme.isLight(getThemeUseCase.theme.value)
