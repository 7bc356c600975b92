/*
 * Opens the two-factor screen when the profile from useCase(true) has two-factor enabled, and the
 * OTP authenticator screen otherwise. Both branches queue one screen on a navigation builder over
 * navigator, then run every queued command through the builder's router.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import navigationoptions.OptionsBuilder
import org.galtalin.aggregator.game.impl.gameslist.presentation.navigationBuilder
import org.galtalin.security.impl.presentation.otp_authenticator.OtpAuthenticatorScreen
import screens.twoFactorScreen

internal suspend fun SecurityGiftsViewModel.onTwoFactorCheck() {
    val profile = useCase(true)
    if (profile.twoFactorEnabled) {
        val builder = navigationBuilder(navigator, navigator)
        val command = builder.navigateTo(twoFactorScreen(authenticatorScreenFactory)).command
        val optionsBuilder = OptionsBuilder()
        // The options are set on the returned command before the loop runs, so single-top applies
        // when the command executes.
        optionsBuilder.singleTop = true
        command.options = optionsBuilder.build()
        // Runs the navigation commands queued by the builder
        for (queued in builder.commands) {
            builder.router.execute(queued.options, queued.screen)
        }
    } else {
        val screen = OtpAuthenticatorScreen()
        val builder = navigationBuilder(navigator, navigator)
        builder.navigateTo(screen)
        for (queued in builder.commands) {
            builder.router.execute(queued.options, queued.screen)
        }
    }
}
