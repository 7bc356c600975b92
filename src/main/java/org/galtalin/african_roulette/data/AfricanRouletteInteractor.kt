/*
 * Sends roulette bets to the backend and keeps the round's shared data. play reads the token at
 * call time, sends a copy of the bets from Data.flow, and stores the answer in betResult, where
 * the view model reads the win sum.
 */
package org.galtalin.african_roulette.data

import kotlinx.coroutines.flow.MutableStateFlow
import models.Bet
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType
import org.galtalin.african_roulette.domain.models.AfricanRouletteResult
import org.galtalin.games_section.api.models.GameBonusType

interface AfricanRouletteApi {
    suspend fun playRoulette(token: String, accountId: Long, bets: List<Bet>): AfricanRouletteResult
}

class AfricanRouletteInteractor(private val api: AfricanRouletteApi, private val token: () -> String) {
    val repository get() = this
    val data = Data()

    fun resetBetType(type: AfricanRouletteBetType) {
        data.betType = type
    }

    suspend fun play(accountId: Long) = api.playRoulette(token(), accountId, data.bets()).also { data.betResult = it }

    class Data {
        var betResult = AfricanRouletteResult()
        var bonusType = GameBonusType.NOTHING
        var betType = AfricanRouletteBetType.EMPTY
        val flow = MutableStateFlow<List<Bet>>(emptyList())

        /**
         * Returns a copy, so changing it leaves the flow untouched; only assigning flow.value
         * changes the bets.
         */
        fun bets(): MutableList<Bet> = flow.value.toMutableList()
    }
}
