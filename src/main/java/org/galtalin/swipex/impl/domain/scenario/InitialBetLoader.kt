package org.galtalin.swipex.impl.domain.scenario

import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase

internal suspend fun GetSwipexBetSettingsScenario.getInitialBet(balanceId: Long): Double {
    // The default balance is always loaded; its currency is used when the requested balance fails
    val currencyId = runCatching {
        balanceRepository.getBalance(balanceId).currencyId
    }.getOrDefault(defaultBalanceSource.getDefaultBalance().currencyId)
    val currency = (currencyUseCase as CurrencyUseCase).getCurrency(currencyId)
    // A bet sum of exactly 0.0 is treated as unset, so the currency's default bet sum is used.
    return currency.betSum.takeIf { it != 0.0 } ?: currency.defaultBetSum
}
