/*
 * When a line load fails, sets a NewAltAppStartPartnerItem with state Error.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.Error
import topmodel.NewAltAppStartPartnerItem

internal suspend fun DynamicTopViewModel.onSportGamesLineFailed() {
    setState(
        NewAltAppStartPartnerItem(state = Error)
    )
}
