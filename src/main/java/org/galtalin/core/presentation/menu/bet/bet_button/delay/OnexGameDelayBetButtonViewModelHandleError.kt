/*
 * Passes a throwable raised while collecting a flow on to the error handler use case.
 */
package org.galtalin.core.presentation.menu.bet.bet_button.delay

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OnexGameDelayBetButtonViewModel.handleError(
    collector: FlowCollector<*>,
    throwable: Throwable,
) {
    errorHandlerUseCase.handleError(throwable)
}
