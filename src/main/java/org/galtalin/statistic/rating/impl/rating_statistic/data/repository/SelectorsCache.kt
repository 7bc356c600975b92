package org.galtalin.statistic.rating.impl.rating_statistic.data.repository

import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.RatingStatisticModel

/** The loaded pages of the rating, by the index of their first item. */
class SelectorsCache {
    val entries = HashMap<Int, RatingStatisticModel>()
}
