/*
 * Reads and selects account balances through the repository. Every read refreshes at once and
 * saves the list before it is used, and each screen type keeps its own chosen balance.
 */
package balance

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.balance.model.BalanceScreenType

class GetBalanceUseCase(private val repository: BalanceRepositoryImpl) {
    val balanceScreenUseCase get() = this
    fun hasScreenBalance(type: BalanceScreenType) = repository.screenBalanceId(type) != null
    suspend fun balances() = repository.refresh(BalanceRefreshType.NOW, false).also(repository::saveBalances)
    /**
     * Takes the first balance after a refresh; if the refreshed list is empty, first throws.
     */
    suspend fun getDefaultBalance(): BalanceModel = balances().first()
    /**
     * If no balance matches the screen's saved id, the first balance is used instead.
     */
    suspend fun getBalance(type: BalanceScreenType): BalanceModel = balances().let { list ->
        list.firstOrNull { it.id == repository.screenBalanceId(type) } ?: list.first()
    }

    /**
     * Stores the balance with this id as the history screen's balance; an id not in the list makes
     * first throw.
     */
    suspend operator fun invoke(id: Long) = repository.setScreenBalance(BalanceScreenType.HISTORY, balances().first { it.id == id })
}

class BalanceScenario(private val repository: BalanceRepositoryImpl) {
    fun updateBalance(type: BalanceScreenType, balance: BalanceModel) = repository.setScreenBalance(type, balance)
}
