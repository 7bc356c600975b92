/*
 * Halves the bet, capped by the balance and raised to the minimum bet when at or below it. It
 * updates stageState, then queues the value through runBetSumChanged.
 */
package org.galtalin.core.presentation.menu.bet

import kotlin.math.min
import kotlinx.coroutines.flow.update

internal suspend fun OnexGameDelayBetViewModel.runHalfBetValueClicked(
    betSum: Double
) {
    val balance = awaitBalance()
    var betValue = min(betSum / 2, balance.money)
    val lossAmount = betValue <= minBetSum.value
    val lossAmountMaxCheck = betValue >= min(balance.money, maxBetSum.value)

    val currencySymbol = balanceCurrencyUseCase()
    // lossAmount is computed before this reset. With min 1 and betSum 1.5, the halved 0.75 sets
    // lossAmount true, yet the stored bet becomes 1.0.
    if (lossAmount) betValue = minBetSum.value.toDouble()

    stageState.update {
        it.copy(
            koefAdd = betValue,
            lossAmount = lossAmount,
            lossAmountMaxCheck = lossAmountMaxCheck,
            isChangedValue = lossAmount,
            lossAmountMinCheck = lossAmountMaxCheck,
            isAddValue = betValue <= it.maxBet && it.minBet <= betValue,
            isChanged = false,
            currencySymbol = currencySymbol
        )
    }
    runBetSumChanged(betValue.toString())
}
