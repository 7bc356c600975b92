/*
 * Maps a rating chart response to the model. Null points become an empty list, a null date becomes
 * an empty string, and a null rating becomes 0.
 */
package ratingmapper

import org.galtalin.statistic.team.impl.team_rating_chart.data.TeamRatingChartResponse
import ratingmodel.TeamRatingChartModel

fun toTeamRatingChartModel(response: TeamRatingChartResponse) =
    TeamRatingChartModel(response.points.orEmpty().map { TeamRatingChartModel.Point(it.date.orEmpty(), it.rating ?: 0) })
