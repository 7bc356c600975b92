/*
 * Fetches only when asked to or when nothing is stored yet, without retry, then takes the first
 * balance on the primary account.
 */
package org.galtalin.balance.domain.scenarious

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.onexcore.data.configs.TypeAccount

/** The primary balance; [refresh] fetches the balances first, else the stored ones are used. */
class GetBalanceScenario(private val repository: BalanceRepositoryImpl) {
    suspend operator fun invoke(refresh: Boolean): BalanceModel {
        // Example: refresh false with an empty stored list still fetches.
        val balances = if (refresh || repository.balancesFlow.value.isEmpty()) {
            repository.refresh(BalanceRefreshType.NOW, withRetry = false)
        } else {
            repository.balancesFlow.value
        }
        // first throws NoSuchElementException when no balance is on the primary account.
        return balances.first { it.typeAccount == TypeAccount.PRIMARY }
    }
}
