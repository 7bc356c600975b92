/*
 * Maps a virtual game to a top item using its aggregator game's id and name.
 */
package gamemapper

import topmodel.TopItemUiModel
import virtualgame.VirtualGame

fun VirtualGame.toUiModel() = TopItemUiModel(aggregatorGame.id, aggregatorGame.name)
