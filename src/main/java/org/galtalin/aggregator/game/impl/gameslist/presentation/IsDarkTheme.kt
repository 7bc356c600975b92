/*
 * Reports whether the stored theme is dark by negating Theme's light check on the storage's
 * current theme value.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import org.galtalin.onexcore.themes.Theme
import org.galtalin.themeswitch.impl.data.ThemeStorage

fun isDarkTheme(getThemeUseCase: ThemeStorage, theme: Theme.Companion): Boolean = !theme.isLight(getThemeUseCase.theme.value)
