// Stand-in for the backend's games mania service: the card's cells and each account's last cell; a play
// moves on one cell and pays the bet times its coefficient on the account in BalanceBackend.
package stubs.games_mania

import onexuserstub.SessionBackendStub
import org.galtalin.games_mania.data.GamesManiaApi
import org.galtalin.games_mania.data.GamesManiaCard
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend

class GamesManiaBackendStub(private val sessions: SessionBackendStub, private val balances: BalanceBackend) : GamesManiaApi {
    var cells = listOf(0.0, 2.0, 0.0, 5.0)
    val positions = HashMap<Long, Int>()

    override suspend fun getCard(token: String, accountId: Long) = GamesManiaCard(cells, positions[accountId] ?: -1)

    override suspend fun play(token: String, accountId: Long, bet: Double): GamesManiaCard {
        val accounts = balances.accounts.getValue(sessions.userIdOf(token) ?: throw UnauthorizedException())
        val position = ((positions[accountId] ?: -1) + 1) % cells.size
        positions[accountId] = position
        val index = accounts.indexOfFirst { it.id == accountId }
        accounts[index] = accounts[index].let { it.copy(money = it.money - bet + bet * cells[position]) }
        return GamesManiaCard(cells, position)
    }
}
