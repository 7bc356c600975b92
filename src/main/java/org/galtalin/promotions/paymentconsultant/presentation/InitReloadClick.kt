package org.galtalin.promotions.paymentconsultant.presentation

internal suspend fun PaymentConsultantViewModel.initReloadClick() {
    val state = uiState.value
    // Reloads only when the state is a disabled LoadingState; otherwise nothing
    // happens.
    if (state is LoadingState && !state.isEnabled) {
        reload(reloadRequest)
    }
}
