/*
 * Stores the chosen champ sort type in the screen state, then persists it in savedStateStore under
 * KEY_CHAMP_SORT_TYPE.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.update
import org.galtalin.feed.domain.models.ChampsSortType

internal suspend fun FeedsComposeScreenViewModel.observeChampSortTypeStream(champsSortType: ChampsSortType) {
  stateHolder.b.update {
    it.copy(
      champSortTypeMap = champsSortType
    )
  }
  savedStateStore.save(champsSortType, "KEY_CHAMP_SORT_TYPE")
}
