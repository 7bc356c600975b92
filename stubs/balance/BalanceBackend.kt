// Stand-in for the backend's balances endpoint: the accounts of each user, answered for the user
// whose session token is sent.
package stubs.balance

import onexuserstub.SessionBackendStub
import org.galtalin.balance.data.BalanceApi
import org.galtalin.balance.model.BalanceModel
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

class BalanceBackend(private val sessions: SessionBackendStub) : BalanceApi {
    val accounts = HashMap<Long, MutableList<BalanceModel>>().apply {
        put(
            1001L,
            mutableListOf(
                BalanceModel(10011L, "Main account", 120.5, 1L, "$", TypeAccount.PRIMARY),
                BalanceModel(10012L, "Bonus account", 20.0, 1L, "$", TypeAccount.BONUS),
            ),
        )
    }

    override suspend fun getBalances(token: String): List<BalanceModel> {
        val userId = sessions.userIdOf(token) ?: throw UnauthorizedException()
        return accounts[userId]?.toList().orEmpty()
    }
}
