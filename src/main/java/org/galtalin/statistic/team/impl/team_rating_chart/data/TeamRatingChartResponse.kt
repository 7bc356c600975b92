/*
 * A nullable chart payload: an optional list of points, each with an optional date and an optional
 * rating.
 */
package org.galtalin.statistic.team.impl.team_rating_chart.data

class TeamRatingChartResponse(val points: List<Point>?) {
    class Point(val date: String?, val rating: Int?)
}
