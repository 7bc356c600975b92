// Stand-in for the backend's spin and win service: the wheel's sectors and the one it stops on next; a spin
// takes the bets and pays the winning sector's bets times its coefficient on the account in BalanceBackend.
package stubs.spin_and_win

import models.GameBet
import org.galtalin.spin_and_win.data.SpinAndWinApi
import org.galtalin.spin_and_win.domain.model.SpinAndWinBetType
import org.galtalin.spin_and_win.domain.model.SpinAndWinGameStateEnum
import org.galtalin.spin_and_win.domain.model.SpinAndWinResult
import stubs.balance.BalanceBackend

class SpinAndWinBackendStub(private val balances: BalanceBackend) : SpinAndWinApi {
    var wheel = listOf(SpinAndWinBetType.X2, SpinAndWinBetType.X4, SpinAndWinBetType.X2, SpinAndWinBetType.X5, SpinAndWinBetType.X10)
    var stop = 0

    override suspend fun play(token: String, accountId: Long, bets: List<GameBet>): SpinAndWinResult {
        require(bets.isNotEmpty()) { "No bets" }
        balances.pay(token, accountId, -bets.sumOf { it.sum })
        val sector = wheel[stop]
        stop = (stop + 1) % wheel.size
        val win = bets.filter { it.type == sector }.sumOf { it.sum * sector.coefficient }
        val money = balances.pay(token, accountId, win)
        val state = if (win > 0) SpinAndWinGameStateEnum.WIN else SpinAndWinGameStateEnum.LOSE
        return SpinAndWinResult(win, if (win > 0) sector.coefficient else 0.0, accountId, state, listOf(sector), money)
    }
}
