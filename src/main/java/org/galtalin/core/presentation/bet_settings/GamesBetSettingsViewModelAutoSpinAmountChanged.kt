/*
 * Saves the given auto-spin amount through autoSpinAmountStore, suspending until save returns.
 */
package org.galtalin.core.presentation.bet_settings

import org.galtalin.core.domain.AutoSpinAmount

public suspend fun GamesBetSettingsViewModel.autoSpinAmountChanged(amount: AutoSpinAmount) {
    autoSpinAmountStore.save(amount)
}
