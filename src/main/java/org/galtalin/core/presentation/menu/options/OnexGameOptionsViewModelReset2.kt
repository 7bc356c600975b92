/*
 * Reads the auto-spin amount from its provider and stores it through setAutoSpinAmountUseCase.
 */
package org.galtalin.core.presentation.menu.options

suspend fun OnexGameOptionsViewModel.resetAction() {
    val results = autoSpinAmountProvider.get()
    setAutoSpinAmountUseCase(results)
}
