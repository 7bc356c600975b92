// Stand-in for the backend's apple fortune service: the rows' coefficients and rotten apples and each
// account's running game; the bet and the win are paid on the account in BalanceBackend.
package stubs.apple_fortune

import gamestate.AppleFortuneGameState
import onexuserstub.SessionBackendStub
import org.galtalin.apple_fortune.data.repositories.AppleFortuneApi
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend

class AppleFortuneBackendStub(private val sessions: SessionBackendStub, private val balances: BalanceBackend) : AppleFortuneApi {
    var coefficients = listOf(1.2, 1.5, 2.5, 4.0, 7.0)
    var rottenApples = listOf(0, 1, 2, 3, 4)
    val games = HashMap<Long, AppleFortuneGameState>()

    private fun game(balanceId: Long, actionStep: Int) =
        games[balanceId]?.takeIf { it.actionStep == actionStep } ?: throw IllegalStateException("No game at step $actionStep")

    private fun finish(token: String, game: AppleFortuneGameState) = game.also {
        games.remove(it.accountId)
        balances.pay(token, it.accountId, it.winSum)
    }

    override suspend fun getActiveGame(token: String, gameId: Long) =
        balances.accounts[sessions.userIdOf(token) ?: throw UnauthorizedException()].orEmpty().firstNotNullOfOrNull { games[it.id] }

    override suspend fun createGame(token: String, balanceId: Long, bonusId: Long, betSum: Double, gameId: Long): AppleFortuneGameState {
        balances.pay(token, balanceId, -betSum)
        return AppleFortuneGameState(
            balanceId, 0, betSum, 0.0, StatusBetEnum.UNDEFINED, 1.0, coefficients, emptyList(), emptyList(),
            GameBonus(bonusId), coefficients.map { it * betSum },
        ).also { games[balanceId] = it }
    }

    override suspend fun makeStep(token: String, balanceId: Long, actionStep: Int, position: Int, gameId: Long): AppleFortuneGameState {
        val game = game(balanceId, actionStep)
        val rotten = rottenApples[actionStep]
        if (position == rotten) return finish(token, game.copy(status = StatusBetEnum.LOSE, choice = game.choice + position, rottenApples = game.rottenApples + rotten))
        val next = game.copy(actionStep = actionStep + 1, coefficient = coefficients[actionStep], choice = game.choice + position, rottenApples = game.rottenApples + rotten)
        games[balanceId] = next
        return if (next.actionStep == coefficients.size) finish(token, next.copy(winSum = next.bet * next.coefficient)) else next
    }

    override suspend fun takeMoney(token: String, balanceId: Long, actionStep: Int, gameId: Long) =
        game(balanceId, actionStep).let { finish(token, it.copy(winSum = it.bet * it.coefficient)) }
}
