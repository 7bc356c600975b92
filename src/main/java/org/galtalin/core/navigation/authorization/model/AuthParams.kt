package org.galtalin.core.navigation.authorization.model

/** What the authorization screen is opened for. */
sealed class AuthParams {
    sealed class Login : AuthParams() {
        data class SuccessRegistration(
            val accountId: Long,
            val registrationTypeId: Int,
            val regForm: String,
            val socialType: Int,
        ) : Login()
    }
}
