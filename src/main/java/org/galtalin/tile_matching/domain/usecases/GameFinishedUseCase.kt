/*
 * Bundles the tile-matching repository with the game command use case, and has no methods of its
 * own.
 */
package org.galtalin.tile_matching.domain.usecases

import org.galtalin.core.domain.usecases.GameCommandUseCase
import org.galtalin.tile_matching.data.repositories.TileMatchingRepository

class GameFinishedUseCase(val repository: TileMatchingRepository, val gameCommandUseCase: GameCommandUseCase)
