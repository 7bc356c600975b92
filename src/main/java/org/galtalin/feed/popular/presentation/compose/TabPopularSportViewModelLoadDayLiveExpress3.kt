/*
 * Stores the loaded day live express items as SuccessState in dayLiveExpressList; copy keeps every
 * other state field unchanged.
 */
package org.galtalin.feed.popular.presentation.compose

import dayexpress.UiStateModel
import kotlinx.coroutines.flow.update
import popularstate.SuccessState

internal suspend fun TabPopularSportViewModel.loadDayLiveExpress3(dayExpressWithLives: List<UiStateModel>) {
    stateHolder.mutableState.update {
        it.copy(dayLiveExpressList = SuccessState(dayExpressWithLives))
    }
}
