package org.galtalin.promotions.paymentconsultant.presentation

internal suspend fun PaymentConsultantViewModel.initReloadClick() {
    val state = uiState.value
    // Reloads only when the state is a disabled FavoritesCategoryViewModel; otherwise nothing
    // happens.
    if (state is FavoritesCategoryViewModel && !state.isEnabled) {
        reload(reloadRequest)
    }
}
