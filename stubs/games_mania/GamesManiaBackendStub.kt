// Stand-in for the backend's games mania service: the card's cells and each account's last cell; a play
// moves on one cell and pays the bet times its coefficient on the account in BalanceBackend.
package stubs.games_mania

import org.galtalin.games_mania.data.GamesManiaApi
import org.galtalin.games_mania.data.GamesManiaCard
import stubs.balance.BalanceBackend

class GamesManiaBackendStub(private val balances: BalanceBackend) : GamesManiaApi {
    var cells = listOf(0.0, 2.0, 0.0, 5.0)
    val positions = HashMap<Long, Int>()

    override suspend fun getCard(token: String, accountId: Long) = GamesManiaCard(cells, positions[accountId] ?: -1)

    override suspend fun play(token: String, accountId: Long, bet: Double): GamesManiaCard {
        balances.pay(token, accountId, -bet)
        val position = ((positions[accountId] ?: -1) + 1) % cells.size
        positions[accountId] = position
        balances.pay(token, accountId, bet * cells[position])
        return GamesManiaCard(cells, position)
    }
}
