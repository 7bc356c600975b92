/*
 * One rating page: its selectors and its rows of place, name and points.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.domain.model

import selectors.SelectorsModel

data class RatingStatisticModel(val selectors: SelectorsModel, val items: List<Row>) {
    data class Row(val place: Int, val name: String, val points: String)
}
