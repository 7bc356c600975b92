/*
 * Checks whether two-factor is registered locally for the phone and navigates on the result. A
 * registered user goes to the restore confirmation by authenticator, and anyone else goes to the
 * activation screen.
 */
package org.galtalin.authenticator.impl.ui.fragments.onboarding

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.security.api.presentation.models.ConfirmRestoreByAuthenticatorType

internal fun OnboardingViewModel.checkRegister() {
        viewModelScope.launch {
            val result = authenticatorFeature.component.checkLocalTwoFactorByPhoneUseCase().invoke()
            if (result.isRegistered) {
                // localNavigation is passed for both batch arguments. After replaceScreen, each
                // command in batch.commands is handed with its payload to the batch's executor in
                // list order.
                val batch = GamesListPresentationUtils.batch(localNavigation, localNavigation)
                batch.replaceScreen(
                    securityScreenFactory.getConfirmRestoreScreen(
                        ConfirmRestoreByAuthenticatorType.ConfirmByAuthenticator
                    )
                )
                for (command in batch.commands) {
                    batch.executor.execute(command.action, command.payload)
                }
            } else {
                localNavigation.runCommand {
                    navigateTo(
                        navDirections = GStartPageFragmentDirections.actionGlobalAuthenticatorActivateFragment(),
                    )
                }
            }
        }
    }
