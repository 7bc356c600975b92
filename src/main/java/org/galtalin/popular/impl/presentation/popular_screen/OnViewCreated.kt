/*
 * Shows popular info only when a two-factor check called with needStart false needs refresh.
 */
package org.galtalin.popular.impl.presentation.popular_screen

internal suspend fun PopularViewModel.onViewCreated() {
    if (twoFactorUseCase(needStart = false).needsRefresh)
        showPopularInfo()
}
