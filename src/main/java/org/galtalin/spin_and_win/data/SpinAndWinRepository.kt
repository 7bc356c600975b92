package org.galtalin.spin_and_win.data

import kotlinx.coroutines.flow.MutableStateFlow
import models.GameBet
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType
import org.galtalin.spin_and_win.domain.model.SpinAndWinGameStateEnum
import org.galtalin.spin_and_win.domain.model.SpinAndWinResult

interface SpinAndWinApi {
    suspend fun play(token: String, accountId: Long, bets: List<GameBet>): SpinAndWinResult
}

/** The bets of the current round, the sector chosen and the last spin; they outlive the game screen. */
class SpinAndWinRepository(private val api: SpinAndWinApi, private val token: () -> String) {
    val state get() = this
    val data get() = this
    val bets = MutableStateFlow(emptyList<GameBet>())
    var betType = SpinAndWinBetType.EMPTY
    var result = SpinAndWinResult(0.0, 0.0, 0L, SpinAndWinGameStateEnum.LOSE, emptyList(), 0.0)

    suspend fun play(accountId: Long) = api.play(token(), accountId, bets.value).also { result = it }
}
