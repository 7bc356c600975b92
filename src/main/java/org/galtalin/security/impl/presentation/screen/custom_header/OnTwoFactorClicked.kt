/*
 * Opens a security screen chosen by a two-factor check. Both branches build a navigation from the
 * view model's router, queue one screen and then execute every queued entry with its own options.
 * When two-factor is enabled, the authenticator screen from the screen factory is queued with
 * options that clear the back stack; otherwise OtpAuthenticatorScreen is queued with default
 * options.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import navigationoptions.NavigationOptionsBuilder
import org.galtalin.aggregator.game.impl.gameslist.presentation.createNavigation
import org.galtalin.security.impl.presentation.otp_authenticator.OtpAuthenticatorScreen
import screenfactory.createAuthenticatorScreen

internal class OnTwoFactorClicked(
    private val viewModel: SecurityCustomHeaderViewModel,
) {

    suspend operator fun invoke() {

        val twoFactorResult = viewModel.twoFactorUseCase.invoke(isCache = true)

        if (twoFactorResult.isEnabled) {
            val router = viewModel.router
            val navigation = createNavigation(router, router)
            val command = navigation.addScreen(createAuthenticatorScreen(viewModel.screens)).command
            // The options go on the command returned for the added screen, so the executor gets
            // them with that entry.
            command.options = NavigationOptionsBuilder().apply { clearBackStack = true }.build()
            // Runs the queued navigation commands
            for (entry in navigation.commands) {
                navigation.executor.execute(entry.options, entry.screen)
            }
        } else {
            val screen = OtpAuthenticatorScreen()
            val router = viewModel.router
            val navigation = createNavigation(router, router)
            navigation.addScreen(screen)
            // Runs the queued navigation commands
            for (entry in navigation.commands) {
                navigation.executor.execute(entry.options, entry.screen)
            }
        }
    }
}
