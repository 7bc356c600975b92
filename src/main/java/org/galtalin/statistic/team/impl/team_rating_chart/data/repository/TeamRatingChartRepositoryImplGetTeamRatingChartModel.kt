/*
 * Fetches the team rating chart once, for the current language and app id, and maps the response
 * into the domain model without retrying.
 */
package org.galtalin.statistic.team.impl.team_rating_chart.data.repository

import ratingmapper.toTeamRatingChartModel
import ratingmodel.TeamRatingChartModel

internal suspend fun TeamRatingChartRepositoryImpl.getTeamRatingChartModel(teamId: String): TeamRatingChartModel {
    val lang = this.languageProvider.currentLanguage()
    val appId = this.appSettingsProvider.getAppId()
    // The team id is sent as the service's gameId parameter.
    val response = this.dataSource.service().getTeamRatingChart(
        lang = lang,
        gameId = teamId,
        countryId = 152,
        appId = appId,
        bonusAgent = "application/vnd.xenvelop+json",
    )
    return toTeamRatingChartModel(
        response.extractValue()
    )
}
