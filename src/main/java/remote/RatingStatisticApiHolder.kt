/*
 * A single-method interface that returns the StatisticApi.
 */
package remote

import org.galtalin.statistic.common.data.StatisticApi

fun interface RatingStatisticApiHolder {
    fun service(): StatisticApi
}
