/*
 * Handles acceptance of a two-factor change. It calls twoFactorUseCase with true, then navigates
 * to the push info screen on success or to the OTP authenticator screen otherwise. Each branch
 * creates a fresh navigation builder, queues one navigateTo and executes every queued command.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils

internal suspend fun PopularViewModel.onTwoFactorChangeAccepted() {
    if (twoFactorUseCase(true).isSuccess) {
        val navigation = GamesListPresentationUtils.createNavigationBuilder(router, router)
        navigation.navigateTo(screensProvider.pushInfoScreen(true))
        // Run every command queued on the builder
        for (command in navigation.commands) {
            navigation.executor.execute(command.screen, command.options)
        }
    } else {
        val screen = screensProvider.otpAuthenticatorScreen()
        val navigation = GamesListPresentationUtils.createNavigationBuilder(router, router)
        navigation.navigateTo(screen)
        for (command in navigation.commands) {
            navigation.executor.execute(command.screen, command.options)
        }
    }
}
