package org.galtalin.login.api.presentation

import java.io.Serializable

sealed interface AuthLoginParams : Serializable {
    data object Default : AuthLoginParams

    /** The account that registration has just made; the form opens filled in with it. */
    data class SuccessRegistration(val userId: Long, val login: String, val token: String, val countryId: String?) : AuthLoginParams
}
