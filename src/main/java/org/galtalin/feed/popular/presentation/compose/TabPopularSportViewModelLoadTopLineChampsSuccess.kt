/*
 * On a successful top line champs load, gives the list to topLineChampsAdapter and then stores it
 * as SuccessState in topLineChamps.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.flow.update
import popularstate.SuccessState
import popularstate.TabPopularSportViewState
import sportitems.SportItem

private fun topLineChampsSuccessUpdate(it: List<SportItem>, it2: TabPopularSportViewState): TabPopularSportViewState = it2.copy(topLineChamps = SuccessState(it))

internal fun TabPopularSportViewModel.topLineChampsSuccess(it: List<SportItem>){
    topLineChampsAdapter.updateItems(it, true)
    holder.b.update { state -> topLineChampsSuccessUpdate(it, state) }
}
