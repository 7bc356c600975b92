// Stand-in for the backend's balances endpoint: the accounts of each user, answered for the user
// whose session token is sent (a new user's primary account is opened, with its account number); each account's history;
// the games' stakes and wins, booked on an account.
package stubs.balance

import onexuserstub.SessionBackendStub
import org.galtalin.balance.data.BalanceApi
import org.galtalin.balance.model.BalanceModel
import org.galtalin.feature.balance_management.impl.data.TransactionModel
import org.galtalin.feature.balance_management.impl.data.TransactionsApi
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

class BalanceBackend(private val sessions: SessionBackendStub) : BalanceApi, TransactionsApi {
    val accounts = HashMap<Long, MutableList<BalanceModel>>().apply {
        put(
            1001L,
            mutableListOf(
                BalanceModel(10011L, "Main account", 120.5, 1L, "$", TypeAccount.PRIMARY),
                BalanceModel(10012L, "Bonus account", 20.0, 1L, "$", TypeAccount.BONUS),
            ),
        )
    }

    val accountNumbers = hashMapOf(1001L to "40817810001001")

    init {
        open(1002L)
    }

    fun open(userId: Long) = accounts.put(userId, mutableListOf(BalanceModel(userId * 10 + 1, "Main account", 0.0, 1L, "$", TypeAccount.PRIMARY)))
        .also { accountNumbers[userId] = "40817810%06d".format(userId) }

    /** Books [sum] on the account of the token's user (a stake is negative), refusing a stake above its money; the money left. */
    @Synchronized
    fun pay(token: String, accountId: Long, sum: Double): Double {
        val list = accounts.getValue(sessions.userIdOf(token) ?: throw UnauthorizedException())
        val i = list.indexOfFirst { it.id == accountId }.takeIf { it >= 0 } ?: throw BalanceNotExistException(accountId)
        if (list[i].money + sum < 0) throw ServerException("Insufficient funds")
        list[i] = list[i].let { it.copy(money = it.money + sum) }
        return list[i].money
    }

    val transactions = hashMapOf(
        10011L to mutableListOf(TransactionModel(1L, 10011L, 100.0, "Deposit"), TransactionModel(2L, 10011L, -10.0, "Bet")),
        10012L to mutableListOf(TransactionModel(3L, 10012L, 20.0, "Bonus")),
    )
    override suspend fun getTransactions(token: String, balanceId: Long, offset: Int, limit: Int): List<TransactionModel> {
        val userId = sessions.userIdOf(token) ?: throw UnauthorizedException()
        if (accounts[userId].orEmpty().none { it.id == balanceId }) return emptyList()
        return transactions[balanceId].orEmpty().drop(offset).take(limit)
    }

    override suspend fun getAccountNumber(token: String): String =
        accountNumbers.getValue(sessions.userIdOf(token) ?: throw UnauthorizedException())

    override suspend fun getBalances(token: String): List<BalanceModel> {
        val userId = sessions.userIdOf(token) ?: throw UnauthorizedException()
        return accounts[userId]?.toList().orEmpty()
    }
}
