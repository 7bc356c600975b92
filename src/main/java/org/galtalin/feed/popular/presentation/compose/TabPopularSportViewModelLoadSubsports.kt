/*
 * Fetches the sub-sport list from subsportsUseCase and stores it as subSports in holder.b's state;
 * it suspends, so it must run inside a coroutine.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import popularstate.TabPopularSportViewState
import sportitems.SportItem

private fun loadSubsportsUpdate(list: List<SportItem>, it: TabPopularSportViewState): TabPopularSportViewState = it.copy(subSports = list)

internal suspend fun TabPopularSportViewModel.loadSubsports(){
    val list = subsportsUseCase.getSubsports()
    holder.b.update { loadSubsportsUpdate(list, it) }
}
