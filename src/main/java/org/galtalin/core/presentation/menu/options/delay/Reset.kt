/*
 * Saves the amount currently reported by amountProvider into autoSpinAmountStore.
 */
package org.galtalin.core.presentation.menu.options.delay

internal suspend fun OnexGameDelayOptionsViewModel.reset() {
    autoSpinAmountStore.save(amountProvider.getAmount())
}
