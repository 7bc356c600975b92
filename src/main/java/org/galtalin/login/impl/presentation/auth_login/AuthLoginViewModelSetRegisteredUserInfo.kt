/*
 * Builds a registration result from the success params and stores it, with a resolved country, in
 * the login interactor.
 */
package org.galtalin.login.impl.presentation.auth_login

import kotlinx.coroutines.CoroutineScope
import org.galtalin.login.api.presentation.AuthLoginParams
import registration.RegistrationResultModel

internal suspend fun AuthLoginViewModel.setRegisteredUserInfo(
    successRegistration: AuthLoginParams.SuccessRegistration,
    scope: CoroutineScope
) {
    val registrationResultModel = RegistrationResultModel(
        id = successRegistration.userId.toString(),
        login = successRegistration.login,
        countryCode = "",
        token = successRegistration.token,
    )
    val countryId = successRegistration.countryId
    val country =
        runCatching { if (countryId == null) getDefaultCountry() else getCountryByIdUseCase(countryId.toInt()) ?: getDefaultCountry() }.getOrNull()
    loginInteractor.setUser(registrationResultModel, country)
}
