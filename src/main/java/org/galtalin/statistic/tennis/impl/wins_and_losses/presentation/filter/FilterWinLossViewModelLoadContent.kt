/*
 * Syncs the filter screen with the repository's current filter: it copies the season into the
 * filter repository, selects the match type, and emits a FilterChangedEvent mapped from both
 * values and config.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter

import mapper.FilterUiMapper
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository

internal fun FilterWinLossViewModel.loadContent() {
    val filter = (repositoryHolder.repository as WinLossRepository).dataSource.currentFilter
    (filterHolder.repository as WinLossRepository).dataSource.seasonId = filter.seasonId
    matchTypeSelector(filter.matchType)
    events.value = FilterChangedEvent(
        FilterUiMapper.map(
            filter.matchType,
            filter.seasonId,
            config
        ))
}
