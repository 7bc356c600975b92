package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.core.domain.usecases.game_state.GameStateUseCase

/**
 * Updates the game state with true while coefficients are loaded.
 */
internal class LoadCoeffsBlock(private val gameStateUseCase: GameStateUseCase) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only sets the game state to true; no coefficients are fetched here.
        gameStateUseCase.update(true)
    }
}
