/*
 * Maps a live GameLineResult onto a ShowTestBannerItem for setState, in the same way as the line
 * handler but with a different item type.
 */
package org.galtalin.top.dynamic.impl.presentation

import gameresult.GameLineResult
import gameresult.LineEmpty
import gameresult.LineFailure
import gameresult.LineFailureWithData
import gameresult.LineSuccess

import topmodel.ContentState
import topmodel.Empty
import topmodel.Error
import topmodel.FailedWithDataState
import topmodel.ShowTestBannerItem

internal suspend fun DynamicTopViewModel.onSportGamesLiveLoaded(e: GameLineResult) {
    // For example, LineFailureWithData with null games gives FailedWithDataState and an empty
    // list, and LineSuccess passes its games through unchanged.
    setState(
        when (e) {
            is LineFailure -> ShowTestBannerItem(state = Error)
            is LineFailureWithData -> ShowTestBannerItem(state = FailedWithDataState, items = e.games ?: emptyList())
            is LineEmpty -> ShowTestBannerItem(state = Empty)
            is LineSuccess -> ShowTestBannerItem(state = ContentState, items = e.games)
        }
    )
}
