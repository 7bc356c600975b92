/*
 * Loads the history-screen balance, records it in the balance scenario, then returns that same
 * model.
 */
package org.galtalin.bethistory.history.domain.usecases

import balance.BalanceScenario
import balance.GetBalanceUseCase
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType

class GetHistoryScenario(
    private val balanceUseCase: GetBalanceUseCase,
    private val balanceScenario: BalanceScenario
) {
    suspend fun getBalance(): BalanceModel {
        val balanceType = BalanceScreenType.HISTORY
        val balances = balanceUseCase.getBalance(balanceType)
        // Done before returning, so the scenario already holds this model by the time the caller
        // receives it.
        balanceScenario.updateBalance(balanceType, balances)
        return balances
    }
}
