/*
 * Maps a recommended item's aggregator game id and name into a TopItemUiModel.
 */
package topmapper

import aggregatormodel.RecommendedItem
import topmodel.TopItemUiModel

fun RecommendedItem.toUiModel() = TopItemUiModel(aggregatorGame.id, aggregatorGame.name)
