/*
 * Picks the authenticator destination on click: the authenticator screen when two-factor is
 * available, otherwise the authenticator settings screen.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_grid_menu

import org.galtalin.aggregator.game.impl.gameslist.presentation.createCommandBuilder

internal suspend fun TabbedGridCardItemsViewModel.onAuthenticatorClicked() {
    // All three checks must pass; && short-circuits, so the profile is fetched only for authorized
    // users and hasAuthenticator runs only when the profile is enabled.
    val isWith2fa = authorizationChecker.isAuthorized() &&
            getProfileUseCase.getProfile(false).isEnabled &&
            authenticatorScenario.hasAuthenticator()
    val commandBuilder = createCommandBuilder(router, router)
    commandBuilder.navigateTo(
        if (isWith2fa) {
            screensProvider.authenticatorScreen()
        } else {
            screensProvider.authenticatorSettingsScreen()
        }
    )
    // Runs the navigation commands collected by the builder.
    for (command in commandBuilder.commands) {
        commandBuilder.executor.execute(command.action, command.payload)
    }
}
