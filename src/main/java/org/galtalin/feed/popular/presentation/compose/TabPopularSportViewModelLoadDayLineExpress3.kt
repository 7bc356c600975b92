/*
 * Stores the loaded day line express items as SuccessState in dayExpressList; copy keeps every
 * other state field unchanged.
 */
package org.galtalin.feed.popular.presentation.compose

import dayexpress.UiStateModel
import kotlinx.coroutines.flow.update
import popularstate.SuccessState

internal suspend fun TabPopularSportViewModel.loadDayLineExpress3(dayExpressWithLines: List<UiStateModel>) {
    stateHolder.mutableState.update {
        it.copy(dayExpressList = SuccessState(dayExpressWithLines))
    }
}
