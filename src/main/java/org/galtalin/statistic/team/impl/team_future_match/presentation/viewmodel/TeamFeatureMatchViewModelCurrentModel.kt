/*
 * Fetches the team's upcoming games and publishes them as state, falling back to the empty state
 * when the list is empty.
 */
package org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel

internal suspend fun TeamFeatureMatchViewModel.getCurrentModel() {
    val upcomingGames = this.repositoryHolder.repository.getUpcomingGames(this@getCurrentModel.teamId)
    if (upcomingGames.isNotEmpty()) {
        this.state.value = UpcomingGamesState(upcomingGames)
    } else {
        this.showEmptyState()
    }
}
