package org.galtalin.coinplay_sport_cashback_impl.data

/** The sport cashback service (USDT): the user's cashback, its transfer to the account and the transfers made. */
interface CoinplaySportCashbackApi {
    suspend fun getCashback(token: String): Double

    suspend fun transfer(token: String, sum: Double)

    suspend fun getHistory(token: String): List<Double>
}
