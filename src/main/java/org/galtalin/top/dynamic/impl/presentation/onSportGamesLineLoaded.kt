/*
 * Turns a GameLineResult into a NewAltAppStartPartnerItem and passes it to setState, choosing the
 * item's state from the result's subtype.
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
import topmodel.NewAltAppStartPartnerItem

internal suspend fun DynamicTopViewModel.onSportGamesLineLoaded(e: GameLineResult) {
    // The when covers all four result types; a failure that still carries data keeps its games, or
    // an empty list when they are null.
    setState(
        when (e) {
            is LineFailure -> NewAltAppStartPartnerItem(state = Error)
            is LineFailureWithData -> NewAltAppStartPartnerItem(state = FailedWithDataState, items = e.games ?: emptyList())
            is LineEmpty -> NewAltAppStartPartnerItem(state = Empty)
            is LineSuccess -> NewAltAppStartPartnerItem(state = ContentState, items = e.games)
        }
    )
}
