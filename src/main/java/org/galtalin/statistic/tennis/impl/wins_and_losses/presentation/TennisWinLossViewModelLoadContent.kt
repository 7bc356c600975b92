/*
 * Loads win/loss data for the sport, stores the provided filter's season and match type, then
 * applies that filter and refreshes the content.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation

import models.WinLossFilterState
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository

internal suspend fun TennisWinLossViewModel.loadContent() {
    (repositoryHolder.repository as WinLossRepository).load(sportId)
    // The filter is read once, so the stored state and filterUpdater receive the same values.
    val filter = filterProvider()
    (filterHolder.repository as WinLossRepository).dataSource.filterState =
        WinLossFilterState(
            seasonId = filter.seasonId,
            matchType = filter.matchType
        )
    filterUpdater(filter)
    updateContentState()
}
