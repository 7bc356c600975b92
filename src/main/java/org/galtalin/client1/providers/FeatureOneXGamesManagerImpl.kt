/*
 * Gets the games balances by running FeatureOneXGamesManagerImplGetGamesBalances1 with this
 * manager and its BalanceFeature.
 */
package org.galtalin.client1.providers

import games.GameBalanceItem

class FeatureOneXGamesManagerImpl(internal val balanceFeature: BalanceFeature) {
    suspend fun getGamesBalances(): List<GameBalanceItem> = FeatureOneXGamesManagerImplGetGamesBalances1(this)()
}
