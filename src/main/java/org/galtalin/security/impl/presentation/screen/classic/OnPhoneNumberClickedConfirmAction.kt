/*
 * Picks where a phone number click leads, based on a freshly loaded profile. With no phone it runs
 * the menu commands, logs an analytics entry and opens the add-phone screen. With an unactivated
 * phone it opens SMS confirmation. With an activated current phone and phone change enabled in
 * config, it opens the change-number screen. The when branches are tried in order and the first
 * match wins, so if none match the click has no effect.
 */
package org.galtalin.security.impl.presentation.screen.classic

import analytics.SecurityAnalyticsLoggerImpl
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListFactory
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.security.api.presentation.models.ChangePhoneNumberType
import org.galtalin.security.api.presentation.models.SendConfirmationSMSType
import org.galtalin.security.impl.navigation.ChangePhoneNumberScreen
import org.galtalin.security.impl.navigation.SendConfirmationSMSScreen

internal class OnPhoneNumberClickedConfirmAction(
    private val viewModel: SecurityViewModel,
) {

    suspend operator fun invoke() {
        val userInfo = viewModel.twoFactorUseCase.getProfile(true)
        when {
            // Dots are stripped before the emptiness test, so a phone of only dots counts as
            // missing.
            userInfo.phone.replace(".", "").isEmpty() -> {
                viewModel.menuCommands.execute()
                // The simple class name of SecurityFragment is passed as the screen name to the
                // log call below, together with 3231L and the acc_safety tag.
                val screenName = SecurityFragment::class.java.simpleName
                (viewModel.analyticsLogger as SecurityAnalyticsLoggerImpl).fatmanLogger
                    .log(screenName, 3231L, setOf("acc_safety"))
                val batch = GamesListFactory.createBatch(viewModel.router, viewModel.router)
                batch.navigateTo(viewModel.navigatorProvider.addPhoneScreen())
                // Apply the queued navigation commands
                for (entry in batch.entries) {
                    batch.dispatcher.dispatch(entry.action, entry.payload)
                }
            }

            // Reached only when a phone is present. Any activation type other than PHONE or
            // PHONE_AND_MAIL goes to SMS confirmation, which is passed the unstripped phone and 1.
            userInfo.activationType != UserActivationType.PHONE &&
                userInfo.activationType != UserActivationType.PHONE_AND_MAIL -> {
                val screen = SendConfirmationSMSScreen(
                    SendConfirmationSMSType.PhoneActivationConfirmation(
                        userInfo.phone,
                        1
                    )
                )
                val batch = GamesListFactory.createBatch(viewModel.router, viewModel.router)
                batch.navigateTo(screen)
                for (entry in batch.entries) {
                    batch.dispatcher.dispatch(entry.action, entry.payload)
                }
            }

            // Only an activated phone gets here. currentPhone, not phone, must be non-empty, and
            // the config flag must be on; otherwise nothing happens.
            userInfo.currentPhone.isNotEmpty() && viewModel.configUseCase.getConfig().changePhoneEnabled -> {
                val batch = GamesListFactory.createBatch(viewModel.router, viewModel.router)
                batch.navigateTo(
                    ChangePhoneNumberScreen(ChangePhoneNumberType.ChangeActivationCurrentPhoneFromSecurity)
                )
                for (entry in batch.entries) {
                    batch.dispatcher.dispatch(entry.action, entry.payload)
                }
            }
        }
    }
}
