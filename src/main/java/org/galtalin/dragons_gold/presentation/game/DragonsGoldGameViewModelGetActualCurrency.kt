/*
 * Stores the balance currency use case result in actualCurrency.
 */
package org.galtalin.dragons_gold.presentation.game

suspend fun DragonsGoldGameViewModel.getActualCurrency() {
    actualCurrency = balanceCurrencyUseCase()
}
