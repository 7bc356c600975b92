package org.galtalin.settings.impl.presentation.frgments.tabs

import navigation.Screen
import org.galtalin.main_menu.impl.presentation.common.MenuScreensProvider
import screens.ScreenFactory

/** The authenticator's screens that the settings open: the authenticator, else its settings, by key. */
class SettingsNavigatorProvider(private val screens: MenuScreensProvider) {
    val settingsProvider = this

    fun authenticatorScreen(): Screen = screens.authenticatorScreen()

    fun screenKey(): String = screens.authenticatorSettingsScreen().also { ScreenFactory.register(it) }.screenKey
}
