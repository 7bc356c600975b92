package org.galtalin.games_mania.data

class GamesManiaRepository(private val api: GamesManiaApi, private val token: () -> String) {
    suspend fun getCard(accountId: Long): GamesManiaCard = api.getCard(token(), accountId)

    suspend fun play(accountId: Long, bet: Double): GamesManiaCard = api.play(token(), accountId, bet)
}
