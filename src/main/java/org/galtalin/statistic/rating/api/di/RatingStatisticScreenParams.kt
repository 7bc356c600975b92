package org.galtalin.statistic.rating.api.di

/** Whose rating the rating screen shows: a sports event's or a game's. */
sealed class RatingStatisticScreenParams {
    abstract val id: String

    data class EventParamsStatistic(override val id: String) : RatingStatisticScreenParams()

    data class GameParamsStatistic(override val id: String) : RatingStatisticScreenParams()
}
