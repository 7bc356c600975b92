/*
 * Gathers registration details from the dialog params, adds log and session status, and passes
 * them in one call to the registration tracking use case.
 */
package org.galtalin.registration.impl.presentation.registration_success

internal suspend fun RegistrationSuccessDialogViewModel.trackRegistrationAnalytics() {
    // A non-numeric account id is sent as 0.
    val accountId = params.accountId.toLongOrNull() ?: 0L
    val email = params.email
    val phone = params.phone
    val country = params.country
    val city = params.city
    val address = params.address
    val promoId = params.promoId
    val registrationType = params.registrationType
    val sysLogRepository = sysLogUseCase.repository
    // If logging is enabled, an unsigned log gives "original" and a signed one gives "signed". If
    // it is disabled, the else branch applies.
    val sysLog = when {
        sysLogRepository.isSysLogEnabled() && !sysLogRepository.isSysLogSigned() -> "original"
        sysLogRepository.isSysLogEnabled() && sysLogRepository.isSysLogSigned() -> "signed"
        else -> ""
    }
    // This signed check reads the session use case's repository, not sysLogUseCase's.
    val session = if (sessionUseCase.sysLogRepository.isSysLogSigned()) {
        sessionUseCase.sessionIdRepository.getSessionId()
    } else {
        ""
    }
    val sessionToken = params.sessionToken

    trackRegistrationUseCase(
        accountId,
        email,
        phone,
        country,
        city,
        address,
        promoId,
        registrationType,
        sysLog,
        session,
        sessionToken,
    )
}
