// Stand-in for the backend's balances endpoint: the accounts of each signed-in user, by token.
package stubs.balance

import org.galtalin.balance.data.BalanceApi
import org.galtalin.balance.model.BalanceModel
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

class BalanceBackend : BalanceApi {
    val accounts = HashMap<String, MutableList<BalanceModel>>().apply {
        put(
            "token-1",
            mutableListOf(
                BalanceModel(1001L, "Main account", 1500.0, 1L, "$", TypeAccount.PRIMARY),
                BalanceModel(1002L, "Bonus account", 20.0, 1L, "$", TypeAccount.BONUS),
            ),
        )
    }

    override suspend fun getBalances(token: String): List<BalanceModel> =
        accounts[token]?.toList() ?: throw UnauthorizedException()
}
