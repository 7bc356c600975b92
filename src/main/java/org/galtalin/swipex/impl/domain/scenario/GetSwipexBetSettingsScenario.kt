package org.galtalin.swipex.impl.domain.scenario

import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase

class SwipexBalances(private val repository: BalanceRepositoryImpl) {
    fun getBalance(id: Long) = repository.balancesFlow.value.first { it.id == id }

    fun getDefaultBalance() = repository.balancesFlow.value.first()
}

class GetSwipexBetSettingsScenario(val balanceRepository: SwipexBalances, val currencyUseCase: CurrencyUseCase) {
    val defaultBalanceSource = balanceRepository

    suspend operator fun invoke(balanceId: Long) = getInitialBet(balanceId)
}
