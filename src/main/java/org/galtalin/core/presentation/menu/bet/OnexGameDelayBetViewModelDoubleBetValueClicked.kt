/*
 * Doubles the bet, capped by the balance and the maximum bet. It writes the new bet and its limit
 * flags into stageState, then passes the bet through runBetSumChanged to queue a command.
 */
package org.galtalin.core.presentation.menu.bet

import kotlin.math.min
import kotlinx.coroutines.flow.update

internal suspend fun OnexGameDelayBetViewModel.runDoubleBetValueClicked(
    betSum: Double
) {
    val balance = awaitBalance()
    var betValue = min(balance.money, betSum * 2)
    val lossAmount = betValue <= minBetSum.value
    val lossAmountMaxCheck = betValue >= min(balance.money, maxBetSum.value)

    val currencySymbol = balanceCurrencyUseCase()
    // Example with balance 30, max 100 and betSum 20: min(30, 40) gives 30, the check 30 >=
    // min(30, 100) holds, and the bet stays min(100, 30) = 30.
    if (lossAmountMaxCheck) betValue = min(maxBetSum.value, balance.money)

    stageState.update {
        // The state stays as is when the bet already sits at the balance or the maximum
        if (betValue <= it.koefAdd && (it.koefAdd == balance.money || it.koefAdd == maxBetSum.value)) {
            it
        } else{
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
    }
    // This runs even when the update kept the old state, so every click queues a bet-sum command.
    runBetSumChanged(betValue.toString())
}
