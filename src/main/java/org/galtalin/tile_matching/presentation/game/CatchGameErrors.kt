package org.galtalin.tile_matching.presentation.game

import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.core.domain.usecases.ErrorHandlerUseCase

/**
 * Catch handler of the command flow: passes the error on to the error handler.
 */
internal class CatchGameErrors(private val errorHandlerUseCase: ErrorHandlerUseCase) {
    /**
     * The collector is not used, so nothing is emitted in place of the error.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        errorHandlerUseCase(error)
    }
}
