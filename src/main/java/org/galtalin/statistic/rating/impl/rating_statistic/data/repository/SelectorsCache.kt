/*
 * Rating pages keyed by the row index at which each page starts.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.data.repository

import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.RatingStatisticModel

class SelectorsCache {
    val entries = HashMap<Int, RatingStatisticModel>()
}
