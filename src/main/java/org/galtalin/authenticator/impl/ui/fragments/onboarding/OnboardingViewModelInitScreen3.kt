/*
 * Loads the profile, passing true, into profileInfo, and only afterwards runs a pending action, so
 * that action sees the loaded profile.
 */
package org.galtalin.authenticator.impl.ui.fragments.onboarding

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun OnboardingViewModel.initScreen() {
        viewModelScope.launch {
            profileInfo = getProfileUseCase(true)
            if (pendingAction) {
                runPendingAction()
            }
        }
    }
