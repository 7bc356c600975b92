/*
 * Builds the game info for a tapped upcoming event and asks the navigator to open that game.
 */
package org.galtalin.statistic.team.impl.team_future_match.presentation.viewmodel

import statisticmodel.GameInfoModel
import statisticmodel.UpcomingEventModel

internal suspend fun TeamFeatureMatchViewModel.onGameClicked(upcomingEventModel: UpcomingEventModel) {
    // The guest name and results are left empty, and subGameId comes from the view model's own
    // gameId rather than from the event.
    val gameInfoModel = GameInfoModel(
        sportId = upcomingEventModel.sportId,
        countryId = upcomingEventModel.countryId,
        gameId = upcomingEventModel.gameId,
        teamHost = upcomingEventModel.hostTeam.title(),
        teamGuest = "",
        hostFullImageUrl = upcomingEventModel.hostFullImageUrl,
        guestFullImageUrl = upcomingEventModel.guestFullImageUrl,
        results = "",
        subGameId = this@onGameClicked.gameId,
    )
    navigator.openGame(
        gameInfoModel,
    )
}
