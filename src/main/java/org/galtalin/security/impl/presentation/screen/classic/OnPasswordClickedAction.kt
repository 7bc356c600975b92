/*
 * Handles the password item click using a freshly loaded profile and the remote config flag
 * passwordRequiresMail. The action either queues an event that tells the user what to activate
 * first, or opens the security settings screen. All state is read through the SecurityViewModel
 * passed in; the action keeps none of its own.
 */
package org.galtalin.security.impl.presentation.screen.classic

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListFactory
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.onexuser.presentation.NavigationEnum

internal class OnPasswordClickedAction(
    private val viewModel: SecurityViewModel,
) {

    suspend operator fun invoke() {
        // The profile is loaded first because every branch reads activationType, and the branch
        // without the mail requirement also reads phone.
        val userInfo = viewModel.twoFactorUseCase.getProfile(true)
        val passwordRequiresMail = viewModel.remoteConfigUseCase.getConfig().securitySettings.passwordRequiresMail
        if (passwordRequiresMail) {
            // Mail counts as activated only for MAIL or PHONE_AND_MAIL; any other type gets
            // ActivateMailFirstEvent and stops.
            if (userInfo.activationType != UserActivationType.MAIL &&
                userInfo.activationType != UserActivationType.PHONE_AND_MAIL
            ) {
                viewModel.eventQueue.offer(ActivateMailFirstEvent)
                return
            }
        }
        // With passwordRequiresMail set, this point is reached only after the check above passed,
        // so mail is known to be activated and the user goes straight to settings.
        if (passwordRequiresMail) {
            // The router is given for both arguments. navigateTo adds the screen to the batch, and
            // the loop then dispatches each queued entry's action and payload in order.
            val batch = GamesListFactory.createBatch(viewModel.router, viewModel.router)
            batch.navigateTo(viewModel.screenProvider.screenFor(NavigationEnum.SECURITY_SETTINGS))
            // Apply the queued navigation commands
            for (entry in batch.entries) {
                batch.dispatcher.dispatch(entry.action, entry.payload)
            }
        } else {
            when {
                // Dots are removed before the emptiness test, so a phone made only of dots counts
                // as missing and gets BindPhoneFirstEvent. This branch is tested first, so the
                // next one only sees a bound phone.
                userInfo.phone.replace(".", "").isEmpty() -> viewModel.eventQueue.offer(BindPhoneFirstEvent)

                // A bound phone whose activation type is neither PHONE nor PHONE_AND_MAIL, for
                // example MAIL, gets ActivatePhoneFirstEvent.
                userInfo.activationType != UserActivationType.PHONE &&
                    userInfo.activationType != UserActivationType.PHONE_AND_MAIL &&
                    userInfo.phone.replace(".", "").isNotEmpty() -> viewModel.eventQueue.offer(ActivatePhoneFirstEvent)

                else -> {
                    // Only a bound and activated phone reaches settings, using the same
                    // batch-then-dispatch steps as the mail branch.
                    val batch = GamesListFactory.createBatch(viewModel.router, viewModel.router)
                    batch.navigateTo(viewModel.screenProvider.screenFor(NavigationEnum.SECURITY_SETTINGS))
                    for (entry in batch.entries) {
                        batch.dispatcher.dispatch(entry.action, entry.payload)
                    }
                }
            }
        }
    }
}
