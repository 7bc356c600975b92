/*
 * Carries what the menu screens need from the app, plus two helpers. MenuOnboarding tells which
 * sections show tips and remembers whether the tips were shown. MenuSavedState stores and reads
 * the screen's values in a SavedStateHandle.
 */
package org.galtalin.main_menu.impl.presentation.common

import androidx.lifecycle.SavedStateHandle
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import menusections.SaveSelectedSectionUseCase
import navigation.Router
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.galtalin.main_menu.impl.data.MenuFatmanLogger
import org.galtalin.main_menu.impl.data.MenuGamesAnalytics
import org.galtalin.main_menu.impl.data.RecentGamesRepository
import org.galtalin.main_menu.impl.data.XGamesApi
import org.galtalin.main_menu.impl.domain.usecases.AuthenticatorUseCase
import org.galtalin.main_menu.impl.domain.usecases.GetMenuItemsUseCase
import org.galtalin.messages.data.repositories.MessagesRepositoryImpl
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCase

/** What the menu screens take from the app's graph. */
class MenuDependencies(
    val router: Router,
    val getMenuItems: GetMenuItemsUseCase,
    val screens: MenuScreensProvider,
    val authenticator: AuthenticatorUseCase,
    val analytics: MenuGamesAnalytics,
    val fatman: MenuFatmanLogger,
    val recentGames: RecentGamesRepository,
    val xGamesApi: XGamesApi,
    val saveSelectedSectionUseCase: SaveSelectedSectionUseCase,
    val messagesRepository: MessagesRepositoryImpl,
    val remoteConfig: GetRemoteConfigUseCase,
    val onboarding: MenuOnboarding,
    val language: () -> String,
    val reselections: () -> Flow<NavBarScreenTypes>,
)

/** The menu's onboarding tips: the remote config names the sections that show them. */
class MenuOnboarding(private val remoteConfig: GetRemoteConfigUseCase) {
    /**
     * Kept only in memory: a new MenuOnboarding starts at false, and only setTipsShowed changes
     * it.
     */
    var tipsShowed = false
        private set

    /**
     * Matches the enum name against tipsSections, so the remote list must hold the exact constant
     * name.
     */
    fun isBackgroundImageVisible(section: OnboardingSections): Boolean = section.name in remoteConfig().menuSettings.tipsSections

    fun setTipsShowed(showed: Boolean) {
        tipsShowed = showed
    }
}

/** The screen's saved state, written value first. */
class MenuSavedState(private val handle: SavedStateHandle) {
    fun put(value: Serializable, key: String) {
        // A later put under the same key replaces the earlier value.
        handle[key] = value
    }

    /**
     * The cast to T is not checked here. A wrong T fails where the value is used, and a missing
     * key gives null.
     */
    fun <T> get(key: String): T? = handle[key]
}
