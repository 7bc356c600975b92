/*
 * Supplies the StatisticApi service on demand through one abstract method.
 */
package org.galtalin.statistic.player.impl.player.career.data

import org.galtalin.statistic.common.data.StatisticApi

fun interface ApiProvider {
    fun service(): StatisticApi
}
