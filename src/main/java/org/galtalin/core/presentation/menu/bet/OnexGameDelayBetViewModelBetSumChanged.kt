/*
 * Parses the typed bet, queues a bet-sum command with it, then stores the raw text.
 */
package org.galtalin.core.presentation.menu.bet

import commands.SetBetSumCommand

internal suspend fun OnexGameDelayBetViewModel.runBetSumChanged(
    value: String
) {
    // Text that does not parse becomes a 0.0 bet.
    val betValue = value.toDoubleOrNull() ?: 0.0
    gameCommandUseCase.addCommand(
        SetBetSumCommand(
            betValue
        )
    )
    updateBetSum(value)
}
