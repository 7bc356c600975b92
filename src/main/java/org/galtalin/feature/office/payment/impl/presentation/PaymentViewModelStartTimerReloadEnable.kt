/*
 * Sets the reload-enable state to enabled, ignoring whatever value it held.
 */
package org.galtalin.feature.office.payment.impl.presentation

import kotlinx.coroutines.flow.update

internal fun PaymentViewModel.startTimerReloadEnable() {
    reloadEnableState.update { ReloadEnabledState }
}
