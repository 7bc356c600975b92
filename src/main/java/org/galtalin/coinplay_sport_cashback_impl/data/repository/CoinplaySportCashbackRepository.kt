/*
 * Calls the cashback API with a token the lambda fetches afresh on every call, and wraps the
 * cashback amount in CashbackAmount.
 */
package org.galtalin.coinplay_sport_cashback_impl.data.repository

import cashbackmodel.CashbackAmount
import org.galtalin.coinplay_sport_cashback_impl.data.CoinplaySportCashbackApi

class CoinplaySportCashbackRepository(private val api: CoinplaySportCashbackApi, private val token: () -> String) {
    suspend fun transfer(sum: Double) = api.transfer(token(), sum)

    suspend fun getCashback(): CashbackAmount = CashbackAmount(api.getCashback(token()))

    suspend fun getHistory(): List<Double> = api.getHistory(token())
}
