/*
 * Waits for the current balance from the selector, records it as shown on the main menu, then
 * opens that balance's main-menu screen.
 */
package org.galtalin.feature.balance_management.impl.presentation

import org.galtalin.balance.model.BalanceScreenType

internal suspend fun BalanceManagementViewModel.onCancelSelectedBalanceResultCollect() {
    val model = balanceSelector.awaitBalance()

    balanceUseCase.updateBalanceScreen(
        screenType = BalanceScreenType.MAIN_MENU,
        model = model
    )

    screenUseCase.openBalance(
        balanceId = model.id,
        balanceScreenId = BalanceScreenType.MAIN_MENU,
    )
}
