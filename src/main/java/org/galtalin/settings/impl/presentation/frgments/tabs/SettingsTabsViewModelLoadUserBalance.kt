/*
 * Loads the balance model and writes the user name, formatted money and currency symbol into state
 * in a single update.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import kotlinx.coroutines.flow.update
import moneyformat.BalanceFormatter

internal suspend fun SettingsTabsViewModel.runLoadUserBalance() {
    // refresh is true only when the state marks the user as not authorized.
    val balanceModel = balanceScenario(refresh = !state.value.authorized)
    val name = balanceModel.getName()
    stateFlow.update {
        it.copy(
            userName = name,
            userBalance = BalanceFormatter.format(balanceModel.getMoney()),
            currencySymbol = balanceModel.getCurrencySymbol(),
        )
    }
}
