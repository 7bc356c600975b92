/*
 * A rating chart stored as a list of points, each with a date and a rating.
 */
package ratingmodel

data class TeamRatingChartModel(val points: List<Point>) {
    data class Point(val date: String, val rating: Int)
}
