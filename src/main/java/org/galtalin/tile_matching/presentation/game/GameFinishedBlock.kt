/*
 * Builds a finished-game command from the game model held by the repository's data source and
 * sends it through the game command use case, with status left undefined.
 */
package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.core.domain.GameFinishedCommand
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.tile_matching.domain.usecases.GameFinishedUseCase
import org.galtalin.tile_matching.data.repositories.TileMatchingRepository

/**
 * Reports the finished game with the stored game model and a coefficient of 1.0.
 */
internal class GameFinishedBlock(private val gameFinishedUseCase: GameFinishedUseCase) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Casts the use case's repository to TileMatchingRepository; any other implementation
        // makes the cast throw ClassCastException, and no command is sent.
        val params = (gameFinishedUseCase.repository as TileMatchingRepository).dataSource.gameModel
        gameFinishedUseCase.gameCommandUseCase.invoke(
            GameFinishedCommand(params.winSum, StatusBetEnum.UNDEFINED, false, params.balance, 1.0, params.bonus.bonusType, params.accountId)
        )
    }
}
