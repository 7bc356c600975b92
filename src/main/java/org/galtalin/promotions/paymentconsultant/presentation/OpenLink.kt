/*
 * Builds the page-loading state for a link, pairs it with the auth token, geo id and language, and
 * publishes it through uiState.
 */
package org.galtalin.promotions.paymentconsultant.presentation

import org.galtalin.onexuser.data.repositories.TokenRepositoryImpl

internal suspend fun PaymentConsultantViewModel.openLink(
    fullLink: String,
    lang: String,
) {
    // A token is read only when authorized, with its "Bearer " prefix removed.
    val token = if (connectivity.isAuthorized()) {
        (tokenProvider.tokenRepository as TokenRepositoryImpl).tokenDataSource
            .getToken().replace("Bearer ", "")
    } else {
        ""
    }
    val geoId = geoUseCase.getGeoId().toString()
    // The returned value is not used.
    appConfig.get()
    uiState.value = PaymentConsultantState.LoadPageState(
        link = fullLink,
        authToken = token,
        geoId = geoId,
        lang = lang
    )
}
