/*
 * When a live load fails, sets a ShowTestBannerItem with state Error.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.Error
import topmodel.ShowTestBannerItem

internal suspend fun DynamicTopViewModel.onSportGamesLiveFailed() {
    setState(
        ShowTestBannerItem(state = Error)
    )
}
