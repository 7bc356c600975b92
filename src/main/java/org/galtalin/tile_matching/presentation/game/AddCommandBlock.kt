package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.usecases.GameCommandUseCase

/**
 * Sends a single command to the game command use case.
 */
internal class AddCommandBlock(private val gameCommandUseCase: GameCommandUseCase, private val command: GameCommand) {
    /**
     * The scope is not used; only the command captured at construction is sent.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        gameCommandUseCase.invoke(command)
    }
}
