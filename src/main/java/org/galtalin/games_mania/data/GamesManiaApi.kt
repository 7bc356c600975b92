/*
 * Remote card service: fetch an account's card, or play a bet on it.
 */
package org.galtalin.games_mania.data

interface GamesManiaApi {
    suspend fun getCard(token: String, accountId: Long): GamesManiaCard

    suspend fun play(token: String, accountId: Long, bet: Double): GamesManiaCard
}
