package org.galtalin.games_mania.data

/** The games mania service: the account's card and a play on it. */
interface GamesManiaApi {
    suspend fun getCard(token: String, accountId: Long): GamesManiaCard

    suspend fun play(token: String, accountId: Long, bet: Double): GamesManiaCard
}
