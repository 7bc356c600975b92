/*
 * Stores the currency returned by balanceCurrencyUseCase in the view model's actualCurrency
 * property.
 */
package org.galtalin.apple_fortune.presentation.game

internal suspend fun AppleFortuneGameViewModel.getActualCurrency() {
    actualCurrency = balanceCurrencyUseCase()
}
