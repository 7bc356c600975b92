/*
 * Forces a token refresh first, then reloads with the saved request.
 */
package org.galtalin.promotions.paymentconsultant.presentation

internal suspend fun PaymentConsultantViewModel.updateAfterError() {
    tokenUseCase.refreshToken(forceUpdate = true)
    reload(reloadRequest = reloadRequest)
}
