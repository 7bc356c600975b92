// Stand-in for the backend's eastern nights service: the steps' coefficients and the trap door of each
// step, and the running games by session; the bet and the win are paid on the account in BalanceBackend.
package stubs.eastern_nights

import fl2.GameState2
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.eastern_nights.data.repositories.EasternNightsApi
import org.galtalin.games_section.api.models.GameBonus
import stubs.balance.BalanceBackend

class EasternNightsBackendStub(private val balances: BalanceBackend) : EasternNightsApi {
    var coefficients = listOf(1.9, 3.8, 7.6)
    var traps = listOf(0, 1, 2)
    val games = LinkedHashMap<Long, GameState2>()
    private var lastSessionId = 0L

    private fun game(sessionId: Long, balanceId: Long) =
        games[sessionId]?.takeIf { it.accountId == balanceId } ?: throw IllegalStateException("No game $sessionId")

    private fun finish(token: String, game: GameState2) = game.also {
        games.remove(it.sessionId)
        balances.pay(token, it.accountId, it.winSum)
    }

    override suspend fun getActiveGame(token: String, accountId: Long) = games.values.firstOrNull { it.accountId == accountId }

    override suspend fun createGame(token: String, accountId: Long, bonusId: Long, balanceId: Long, betSum: Double): GameState2 {
        balances.pay(token, balanceId, -betSum)
        val sessionId = ++lastSessionId
        return GameState2(sessionId, balanceId, betSum, GameBonus(bonusId), 0, 1.0, 0.0, StatusBetEnum.UNDEFINED, emptyList()).also { games[sessionId] = it }
    }

    override suspend fun takeStep(token: String, sessionId: Long, balanceId: Long, step: Int): GameState2 {
        val game = game(sessionId, balanceId)
        if (step == traps[game.step]) return finish(token, game.copy(status = StatusBetEnum.LOSE, choice = game.choice + step))
        val next = game.copy(step = game.step + 1, coefficient = coefficients[game.step], choice = game.choice + step).also { games[sessionId] = it }
        return if (next.step == coefficients.size) finish(token, next.copy(winSum = next.betSum * next.coefficient)) else next
    }

    override suspend fun takeMoney(token: String, sessionId: Long, balanceId: Long) =
        game(sessionId, balanceId).let { finish(token, it.copy(winSum = it.betSum * it.coefficient)) }
}
