/*
 * Launches a background call to getTwoFactorUseCase with true and ignores its result.
 */
package org.galtalin.authenticator.impl.ui.fragments.authenticator

import kotlinx.coroutines.launch

internal fun AuthenticatorViewModel.updateProfile() {
    getViewModelScope().launch {
        getTwoFactorUseCase(true)
    }
}
