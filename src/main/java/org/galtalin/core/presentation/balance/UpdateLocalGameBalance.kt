package org.galtalin.core.presentation.balance

import java.math.BigDecimal
import kotlinx.coroutines.withContext


internal suspend fun OnexGameBalanceViewModel.updateLocalGameBalance() {
    val balance = balanceProvider.getBalance()
    // Falls back to the current balance when there is no cached one or it can't be found by id
    val currentBalance = balance?.let { dependencies.balanceFeature.getBalanceByIdUseCase().invoke(it.id) }
        ?: loadCurrentBalance()
    // An account chosen while the round's balance was read stays chosen: the check and the update run on the main
    // thread, where an account is chosen.
    withContext(dispatchers.main) {
        if (currentBalance.id != accountId) return@withContext
        val bonusInfoValue = bonusInfo.getBonus()
        // Free-bet bonuses leave the balance as is; other types subtract the bonus balance.
        if (!bonusInfoValue.bonusType.isFreeBetBonus()) {
            val bonusBalance = repositoryHolder.repository.bonusBalance.toString()
            // Decimal subtraction avoids binary rounding: 0.3 - 0.1 gives 0.2, not
            // 0.19999999999999998.
            val newBalance = BigDecimal(currentBalance.money.toString()).subtract(BigDecimal(bonusBalance)).toDouble()
            setCurrentBalance(currentBalance.copy(money = newBalance))
            balanceStore.setBalance(currentBalance.copy(money = newBalance))
            dependencies.balanceFeature.updateBalanceMoneyUseCase().invoke(newBalance, currentBalance.id)
        }
    }
}
