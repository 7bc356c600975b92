/*
 * Completes a verified login by checking the authorization scenario, saving the security question
 * and activating the user, then routing onward. When binding is required, a missing phone or an
 * activation type other than phone-based sends the user to phone binding; otherwise a launched job
 * opens the authenticator if that feature is enabled, or runs post-auth navigation.
 */
package org.galtalin.login.impl.presentation.auth_login

import androidx.lifecycle.viewModelScope
import authorization.AuthorizationData
import authorization.BiometricAuthorizationData
import kotlinx.coroutines.CoroutineScope
import mappers.getAuthType
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.ui_core.utils.launchJob

internal suspend fun AuthLoginViewModel.successVerified(
    authorizationData: AuthorizationData,
    question: String,
    scope: CoroutineScope
) {
    val isBiometric = authorizationData is BiometricAuthorizationData
    val user = checkAuthorizationScenario(isBiometric)
    // Failures in the mobile services step are swallowed, so login continues.
    runCatching {
        mobileServicesScenario("")
    }

    authPrefs.saveQuestion(user.userId, question)

    userActivationUseCase()

    // Computed before the phone-binding check but only used in the authenticator branch.
    val type = getAuthType(authorizationData)
    if (loginInteractor.settings.isPhoneBindingRequired) {
        val needSetup = user.phone.isEmpty()
        // Only phone-based activation types count as an activated phone
        val needActivation = user.activationType !in listOf(
            UserActivationType.PHONE,
            UserActivationType.PHONE_AND_MAIL
        )

        if (needSetup || needActivation) {
            val navigator = phoneBindingNavigator
            navigator.router.execute { navigator.openPhoneBinding() }
            // Returning here skips both the authenticator and post-auth navigation.
            return
        }
    }

    if (authenticatorFeature.isEnabled()) {
        // Errors go to errorHandler on the main dispatcher here, but to handleError on io in the
        // other branch.
        viewModelScope.launchJob(
            catchBlock = { throwable -> errorHandler.handleError(throwable) },
            context = dispatchers.main,
            block = { openAuthenticator(user, type) }
        )
    } else {
        viewModelScope.launchJob(
            catchBlock = { throwable -> handleError(throwable) },
            context = dispatchers.io,
            block = { navigateAfterAuth() }
        )
    }

}
