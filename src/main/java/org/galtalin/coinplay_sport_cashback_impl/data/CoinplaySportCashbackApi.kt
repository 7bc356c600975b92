/*
 * Cashback backend calls, each given a token by the caller.
 */
package org.galtalin.coinplay_sport_cashback_impl.data

interface CoinplaySportCashbackApi {
    suspend fun getCashback(token: String): Double

    suspend fun transfer(token: String, sum: Double)

    suspend fun getHistory(token: String): List<Double>
}
