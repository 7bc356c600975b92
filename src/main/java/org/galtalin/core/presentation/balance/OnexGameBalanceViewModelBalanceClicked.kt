/*
 * Checks the session game for a test balance and, when the banner feature is enabled, emits the
 * result as a banner toggle.
 */
package org.galtalin.core.presentation.balance

internal suspend fun OnexGameBalanceViewModel.balanceClicked() {
    val testBalance =
        verifyOfTestBalanceUseCase(session.gameInfo.gameId)
    if (testBannerFeature.isEnabled()) {
        emitEvent(
            ShowTestBannerToggled(
                show = testBalance
            )
        )
    }
}
