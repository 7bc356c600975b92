/*
 * Lists balances for the aggregator screen: it fetches all balances, lets the screen balance
 * interactor narrow them for AGGREGATOR, then maps each result to a GameBalanceItem with
 * BalanceModelMapper in the same order.
 */
package org.galtalin.client1.providers

import balancemapper.BalanceModelMapper
import games.GameBalanceItem
import org.galtalin.balance.model.BalanceScreenType

class FeatureOneXGamesManagerImplGetGamesBalances1(private val manager: FeatureOneXGamesManagerImpl) {

    suspend operator fun invoke(): List<GameBalanceItem> {
        val balances = manager.balanceFeature.screenBalanceInteractor().getBalances(
            BalanceScreenType.AGGREGATOR,
            manager.balanceFeature.balanceInteractor().getBalances()
        )
        return balances.map { balance ->
            BalanceModelMapper.map(balance)
        }
    }
}
