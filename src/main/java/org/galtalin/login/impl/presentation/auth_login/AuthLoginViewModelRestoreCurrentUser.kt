/*
 * Restores the user, resolves its country and passes both to the login interactor.
 */
package org.galtalin.login.impl.presentation.auth_login

import kotlinx.coroutines.CoroutineScope

internal suspend fun AuthLoginViewModel.restoreCurrentUser(scope: CoroutineScope) {
    beforeRestoreUserUseCase()
    val user = restoreUserUseCase()
    val country = if (user.countryCode.length > 0) {
        // A failed code lookup leaves the country null instead of failing.
        runCatching { getCountryByCodeUseCase(user.countryCode) }.getOrNull()
    } else {
        getDefaultCountry()
    }
    loginInteractor.setUser(user, country)
}
