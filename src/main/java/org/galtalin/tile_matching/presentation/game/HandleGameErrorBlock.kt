package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.core.domain.usecases.ErrorHandlerUseCase

/**
 * Passes a game error on to the error handler.
 */
internal class HandleGameErrorBlock(private val errorHandlerUseCase: ErrorHandlerUseCase, private val throwable: Throwable) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The scope is not used; the throwable given at construction is the one handled.
        errorHandlerUseCase(throwable)
    }
}
