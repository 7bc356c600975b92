/*
 * Gives the games screens two small interactors over the balance repository. One fetches balances
 * by refreshing the repository at once, with retry. The other trims a given balance list by screen
 * type.
 */
package org.galtalin.client1.providers

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.onexcore.data.configs.TypeAccount

/** The balance facade of the games screens. */
class BalanceFeature(private val repository: BalanceRepositoryImpl) {
    fun interface BalanceInteractor {
        suspend fun getBalances(): List<BalanceModel>
    }

    fun interface ScreenBalanceInteractor {
        fun getBalances(screenType: BalanceScreenType, balances: List<BalanceModel>): List<BalanceModel>
    }

    fun balanceInteractor() = BalanceInteractor { repository.refresh(BalanceRefreshType.NOW, withRetry = true) }

    /** The casino and games screens can't spend the sports bonus account. */
    fun screenBalanceInteractor() = ScreenBalanceInteractor { screenType, balances ->
        when (screenType) {
            // Example: a list with one BONUS account and two others yields only the two others on
            // AGGREGATOR or GAMES; any other screen type gets the list back unchanged.
            BalanceScreenType.AGGREGATOR, BalanceScreenType.GAMES -> balances.filter { it.typeAccount != TypeAccount.BONUS }
            else -> balances
        }
    }
}
