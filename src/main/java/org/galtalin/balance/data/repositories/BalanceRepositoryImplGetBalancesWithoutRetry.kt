/*
 * Fetches balances once with the current token, with no retry. It drops UNKNOWN account types,
 * saves the rest and returns that list, and any exception reaches the caller.
 */
package org.galtalin.balance.data.repositories

import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.onexcore.data.configs.TypeAccount

internal suspend fun BalanceRepositoryImpl.getBalancesWithoutRetry(balanceRefreshType: BalanceRefreshType): List<BalanceModel> {
    val authModel = userProvider.getToken()

    val response = fetchBalances(authModel, balanceRefreshType)

    return response
        .filterNot { balanceModel -> balanceModel.typeAccount == TypeAccount.UNKNOWN }
        .also { list -> saveBalances(list) }
}
