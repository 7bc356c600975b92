/*
 * Keeps the user's balances in a state flow that observers read, plus the id of the balance chosen
 * for each screen type. saveBalances replaces the whole list, and fetchBalances asks the API with
 * the given token. refresh picks the path with retry or without it. The retry path runs inside
 * coroutineScope, so its child coroutines end before refresh returns.
 */
package org.galtalin.balance.data.repositories

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.balance.data.BalanceApi
import org.galtalin.balance.data.UserTokenProvider
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType

class BalanceRepositoryImpl(
    val userProvider: UserTokenProvider,
    private val api: BalanceApi,
) {
    private val balances = MutableStateFlow<List<BalanceModel>>(emptyList())
    /**
     * Only ids are stored, so a screen follows the balance's latest values in the list.
     */
    private val screenBalanceIds = HashMap<BalanceScreenType, Long>()

    val balancesFlow: StateFlow<List<BalanceModel>> get() = balances

    suspend fun fetchBalances(token: String, balanceRefreshType: BalanceRefreshType): List<BalanceModel> =
        api.getBalances(token)

    fun saveBalances(list: List<BalanceModel>) {
        balances.value = list
    }

    suspend fun refresh(balanceRefreshType: BalanceRefreshType, withRetry: Boolean): List<BalanceModel> =
        if (withRetry) coroutineScope { getBalances(this, balanceRefreshType) } else getBalancesWithoutRetry(balanceRefreshType)

    /**
     * null when no balance has been chosen for the screen type.
     */
    fun screenBalanceId(type: BalanceScreenType): Long? = screenBalanceIds[type]

    fun setScreenBalance(type: BalanceScreenType, balance: BalanceModel) {
        screenBalanceIds[type] = balance.id
    }
}
