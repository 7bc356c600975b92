/*
 * Awaits the balance and compares the typed bet with its computeBetSum result. When they differ,
 * it writes the computed sum and the min/max limit flags into stageState. When the text matches
 * sumRegex, it only clears isChanged.
 */
package org.galtalin.core.presentation.menu.bet

import kotlinx.coroutines.flow.update

internal suspend fun OnexGameDelayBetViewModel.runCheckBetSum(
    value: String
) {
    val balance = awaitBalance()
    val betValue = value.toDoubleOrNull() ?: 0.0
    val betSumWithConfig = computeBetSum(betValue).toDouble()

    // Example with min 1, max 100, balance 50 and a typed 60: lossAmount is false,
    // lossAmountMaxCheck is true since 60 >= 50, and lossAmountMaxCheckPlus is false.
    val lossAmount = (betValue <= minBetSum.value || balance.money < minBetSum.value)
    val lossAmountMaxCheck = betValue >= balance.money || balance.money < minBetSum.value || betValue >= maxBetSum.value
    val lossAmountMaxCheckPlus =
        betValue >= maxBetSum.value || balance.money < minBetSum.value

    // This is an exact Double comparison. When the values are equal and the text fails sumRegex,
    // stageState is left untouched.
    if (betSumWithConfig != betValue) {
        stageState.update {
            it.copy(
                koefAdd = betSumWithConfig,
                lossAmount = lossAmount,
                lossAmountMinCheck = lossAmountMaxCheckPlus,
                lossAmountMaxCheck = lossAmountMaxCheck,
                isChangedValue = lossAmount,
                isAddValue = betSumWithConfig <= maxBetSum.value && minBetSum.value <= betSumWithConfig,
                isChanged = false
            )
        }
    } else if (value.matches(sumRegex)) {
        stageState.update {
            it.copy(
                isChanged = false
            )
        }
    }
}
