/*
 * Sends a phone-number click to one of three screens, based on the profile returned by
 * useCase(true). With no phone set, it opens the phone-binding screen. Otherwise it opens either
 * the screen that changes the activation phone or the SMS confirmation screen. Each branch creates
 * a navigation builder over navigator and queues one screen. It then runs every queued command
 * through the builder's router.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import org.galtalin.aggregator.game.impl.gameslist.presentation.navigationBuilder
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.security.api.presentation.models.ChangePhoneNumberType
import org.galtalin.security.api.presentation.models.SendConfirmationSMSType
import org.galtalin.security.impl.navigation.ChangePhoneNumberScreen
import org.galtalin.security.impl.navigation.SendConfirmationSMSScreen

internal suspend fun SecurityGiftsViewModel.onPhoneNumberClickedCheck() {
    val profile = useCase(true)
    // Dots are removed before the empty check, so a phone such as ".." counts as unset and opens
    // the bind-phone screen after logging an analytics event.
    if (profile.phone.replace(".", "").isEmpty()) {
        securityAnalytics.logBindPhoneClick()
        val builder = navigationBuilder(navigator, navigator)
        builder.navigateTo(screenProvider.bindPhoneScreen())
        // Runs the navigation commands queued by the builder
        for (command in builder.commands) {
            builder.router.execute(command.options, command.screen)
        }
    } else {
        when (profile.activationType) {
            UserActivationType.PHONE, UserActivationType.PHONE_AND_MAIL -> {
                // This branch needs both a non-empty phone code and the phoneChangeAllowed
                // setting; if either is missing, the click does nothing.
                if (profile.phoneCode.isNotEmpty() && appSettings.getSettings().phoneChangeAllowed) {
                    val builder = navigationBuilder(navigator, navigator)
                    builder.navigateTo(
                        ChangePhoneNumberScreen(ChangePhoneNumberType.ChangeActivationCurrentPhoneFromSecurity)
                    )
                    for (command in builder.commands) {
                        builder.router.execute(command.options, command.screen)
                    }
                }
            }
            else -> {
                // Every other activation type asks for SMS confirmation of the profile's current
                // phone.
                val screen = SendConfirmationSMSScreen(
                    SendConfirmationSMSType.PhoneActivationConfirmation(
                        profile.phone,
                        1
                    )
                )
                val builder = navigationBuilder(navigator, navigator)
                builder.navigateTo(screen)
                for (command in builder.commands) {
                    builder.router.execute(command.options, command.screen)
                }
            }

        }
    }
}
