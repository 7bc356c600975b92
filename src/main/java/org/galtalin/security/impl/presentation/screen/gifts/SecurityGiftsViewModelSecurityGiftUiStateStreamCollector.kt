/*
 * Collecting the security gift UI state only calls loadSecurityData.
 */
package org.galtalin.security.impl.presentation.screen.gifts

internal suspend fun SecurityGiftsViewModel.securityGiftUiStateStreamCollector() {
    loadSecurityData()
}
