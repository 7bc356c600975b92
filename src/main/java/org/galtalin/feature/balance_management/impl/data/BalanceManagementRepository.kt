/*
 * Declares the account history model and its API. TransactionsRepository adds the current token to
 * each API call. ActiveBalanceScenario observes the main menu's balance. It restarts that
 * observation each time a screen balance is set, by bumping a counter flow. It refreshes the
 * balances first when the cache is empty.
 */
package org.galtalin.feature.balance_management.impl.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.domain.usecase.ObserveScreenBalanceUseCaseImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType

/** One operation of an account's history. */
data class TransactionModel(val id: Long, val balanceId: Long, val amount: Double, val title: String)

/** The backend's account history and account number endpoints. */
interface TransactionsApi {
    suspend fun getTransactions(token: String, balanceId: Long, offset: Int, limit: Int): List<TransactionModel>

    suspend fun getAccountNumber(token: String): String
}

/**
 * token() is called for every request, so each call uses the token current at that moment.
 */
class TransactionsRepository(private val api: TransactionsApi, private val token: () -> String) {
    suspend fun transactions(balanceId: Long, offset: Int, limit: Int) = api.getTransactions(token(), balanceId, offset, limit)

    suspend fun getAccountNumber() = api.getAccountNumber(token())
}

/** The menu's active account: which one the user picked, observed as it changes. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class ActiveBalanceScenario(private val repository: BalanceRepositoryImpl) {
    /**
     * Each increment makes flatMapLatest drop the old observation and start a new one.
     */
    private val changes = MutableStateFlow(0)

    /**
     * Always observes MAIN_MENU, whatever screen type was last updated.
     */
    fun observeLastBalance() = changes.flatMapLatest { ObserveScreenBalanceUseCaseImpl(repository)(BalanceScreenType.MAIN_MENU) }

    suspend fun awaitBalance(): BalanceModel = loadBalance()

    /**
     * Refreshes only when the cached list is empty, then returns the first balance that the
     * observation emits.
     */
    suspend fun loadBalance(): BalanceModel {
        if (repository.balancesFlow.value.isEmpty()) balances()
        return observeLastBalance().first()
    }

    /**
     * Refreshes right away, with no retry.
     */
    suspend fun balances(): List<BalanceModel> = repository.refresh(org.galtalin.balance.model.BalanceRefreshType.NOW, withRetry = false)

    fun execute(balance: BalanceModel) = updateBalanceScreen(BalanceScreenType.MAIN_MENU, balance)

    /**
     * The balance is set before the counter changes, so the restarted observation sees the new
     * value.
     */
    fun updateBalanceScreen(screenType: BalanceScreenType, model: BalanceModel) {
        repository.setScreenBalance(screenType, model)
        changes.value++
    }

    /**
     * Refreshes the balances first. An id missing from the refreshed list changes nothing.
     */
    suspend fun openBalance(balanceId: Long, balanceScreenId: BalanceScreenType) {
        balances().firstOrNull { it.id == balanceId }?.let { updateBalanceScreen(balanceScreenId, it) }
    }
}
