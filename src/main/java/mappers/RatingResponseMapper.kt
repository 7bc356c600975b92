package mappers

import dto.StatisticRatingResponse
import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.RatingStatisticModel
import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.SelectorTypeModel
import selectors.SelectorsModel

/**
 * Maps a rating page. Each filter's selected option is the one chosen in [current], else the one the
 * backend marks; filters of an unknown type are left out.
 */
fun StatisticRatingResponse.mapResponse(current: SelectorsModel?): RatingStatisticModel {
    val options = selectors.orEmpty().mapNotNull { selector ->
        val type = SelectorTypeModel.entries.find { it.name == selector.type } ?: return@mapNotNull null
        val chosen = current?.options?.get(type)?.find { it.isSelected }?.name ?: selector.selected
        type to selector.values.orEmpty().map { SelectorsModel.Option(it, it == chosen) }
    }.toMap()
    val rows = items.orEmpty().map { RatingStatisticModel.Row(it.place ?: 0, it.name.orEmpty(), it.points.orEmpty()) }
    return RatingStatisticModel(SelectorsModel(options), rows)
}
