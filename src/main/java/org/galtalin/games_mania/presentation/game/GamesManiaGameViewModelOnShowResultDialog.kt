/*
 * Turns a game result into a dialog state after a short delay. The game is reset unless the result
 * continues it. The formatted win sum and currency symbol are appended to the message, and the
 * plain or image dialog is chosen depending on whether an image URL is present.
 */
package org.galtalin.games_mania.presentation.game

import formatter.BetAmountFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import results.GameResult

internal suspend fun GamesManiaGameViewModel.onShowResultDialog(
    result: GameResult,
    winSum: Double
) {
    delay(100L)
    if (!result.continueGame) resetGame()
    val currencySymbol = balanceCurrencyUseCase.getCurrencySymbol()

    // For a winSum of 0.0 the message stays unchanged. Otherwise a space, the formatted amount,
    // another space and the currency symbol are appended.
    val newMessage = result.message + if (winSum != .0) " ${BetAmountFormatter.format(BetAmountFormatter.DEFAULT, winSum)} $currencySymbol" else ""

    // Results without an image get the plain dialog
    val state: GamesManiaGameViewModel.DialogState = if (result.imageUrl.isEmpty()) ResultDialog(
        message = newMessage,
        numberOfCoeff = result.numberOfCoeff,
        isWin = result.isWin,
        isSaveBalance = result.isSaveBalance,
        winSum = result.winSum,
    )
    else ResultDialogWithImage(
        message = newMessage,
        imageUrl = result.imageUrl,
        imageHash = result.imageHash,
        numberOfCoeff = result.numberOfCoeff,
        isWin = result.isWin,
        isSaveBalance = result.isSaveBalance,
        winSum = result.winSum,
    )

    // Replaces any previous dialog state with the new one.
    dialogFlow.update {
        state
    }
}
