/*
 * Navigates from settings either to the authenticator screen or to the screen keyed by the
 * settings provider. Each branch builds a new transaction, queues one navigateTo, and then replays
 * the queued commands through that transaction's router.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListFactory
import profilemodels.ResponseResult
import profileutils.ProfileInfoUtils
import screens.ScreenFactory

internal suspend fun SettingsTabsViewModel.runGoToAuthenticator(profileInfo: ResponseResult) {
    val needToActivateAuthenticator = profileInfo.let {
        !ProfileInfoUtils.isEmpty(it) && it.authenticatorEnabled
    }
    // This branch needs a non-empty profile with authenticatorEnabled set and a true
    // authenticatorScenario result. Because of the short-circuit, authenticatorScenario is never
    // called when the profile check fails.
    if (needToActivateAuthenticator && authenticatorScenario()) {
        val transaction = GamesListFactory.create(eventProvider, eventProvider)
        transaction.navigateTo(navigatorProvider.authenticatorScreen())
        // Hand every queued command over to the router
        for (command in transaction.commands) {
            transaction.router.execute(command.name, command.argument)
        }
    } else {
        val transaction = GamesListFactory.create(eventProvider, eventProvider)
        transaction.navigateTo(ScreenFactory.create(navigatorProvider.settingsProvider.screenKey()))
        for (command in transaction.commands) {
            transaction.router.execute(command.name, command.argument)
        }
    }
}
