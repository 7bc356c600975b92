package org.galtalin.balance.data

import org.galtalin.balance.model.BalanceModel

/** The backend's balances endpoint. */
interface BalanceApi {
    suspend fun getBalances(token: String): List<BalanceModel>
}
