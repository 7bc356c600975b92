/*
 * Says whether the rating screen is opened for an event or for a game; both variants carry the
 * same id field.
 */
package org.galtalin.statistic.rating.api.di

sealed class RatingStatisticScreenParams {
    abstract val id: String

    data class EventParamsStatistic(override val id: String) : RatingStatisticScreenParams()

    data class GameParamsStatistic(override val id: String) : RatingStatisticScreenParams()
}
