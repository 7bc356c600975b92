// Stand-in for the backend's sport cashback service (USDT): each user's cashback and transfers; a
// transfer moves the sum to the user's primary account in BalanceBackend.
package stubs.cashback

import onexuserstub.SessionBackendStub
import org.galtalin.coinplay_sport_cashback_impl.data.CoinplaySportCashbackApi
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend

class CashbackBackendStub(private val sessions: SessionBackendStub, private val balances: BalanceBackend) : CoinplaySportCashbackApi {
    val cashback = mutableMapOf(1001L to 12.5)
    val history = mutableMapOf(1001L to mutableListOf(3.0))

    private fun user(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    override suspend fun getCashback(token: String): Double = cashback[user(token)] ?: 0.0

    override suspend fun transfer(token: String, sum: Double) {
        val user = user(token)
        require(sum > 0 && sum <= (cashback[user] ?: 0.0))
        val accounts = balances.accounts.getValue(user)
        val index = accounts.indexOfFirst { it.typeAccount == TypeAccount.PRIMARY }
        accounts[index] = accounts[index].let { it.copy(money = it.money + sum) }
        cashback[user] = cashback.getValue(user) - sum
        history.getOrPut(user) { mutableListOf() }.add(sum)
    }

    override suspend fun getHistory(token: String): List<Double> = history[user(token)].orEmpty().toList()
}
