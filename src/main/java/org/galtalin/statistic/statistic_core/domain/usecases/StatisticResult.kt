package org.galtalin.statistic.statistic_core.domain.usecases

/** Where a finished game leads: to its related games or to its statistic. */
open class StatisticResult {
    data object Relate : StatisticResult()

    data object Statistic : StatisticResult()
}
