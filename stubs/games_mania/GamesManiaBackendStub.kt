// Stand-in for the backend's games mania service: each account's card (the cells' coefficients and
// the last cell played); a play moves to the next cell and pays the bet times its coefficient on the
// account in the balances stand-in.
package stubs.games_mania

import onexuserstub.SessionBackendStub
import org.galtalin.balance.model.BalanceModel
import org.galtalin.games_mania.data.GamesManiaApi
import org.galtalin.games_mania.data.GamesManiaCard
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend

class GamesManiaBackendStub(private val sessions: SessionBackendStub, private val balances: BalanceBackend) : GamesManiaApi {
    var cells = listOf(0.0, 2.0, 0.0, 5.0)
    val positions = HashMap<Long, Int>()

    private fun accounts(token: String, accountId: Long): MutableList<BalanceModel> =
        balances.accounts[sessions.userIdOf(token) ?: throw UnauthorizedException()]!!.also { list -> require(list.any { it.id == accountId }) }

    override suspend fun getCard(token: String, accountId: Long): GamesManiaCard {
        accounts(token, accountId)
        return GamesManiaCard(cells, positions[accountId] ?: -1)
    }

    override suspend fun play(token: String, accountId: Long, bet: Double): GamesManiaCard {
        val accounts = accounts(token, accountId)
        val position = ((positions[accountId] ?: -1) + 1) % cells.size
        positions[accountId] = position
        val index = accounts.indexOfFirst { it.id == accountId }
        accounts[index] = accounts[index].let { it.copy(money = it.money - bet + bet * cells[position]) }
        return GamesManiaCard(cells, position)
    }
}
