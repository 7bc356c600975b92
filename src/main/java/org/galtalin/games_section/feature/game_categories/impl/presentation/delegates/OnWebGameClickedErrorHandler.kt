/*
 * Adapts the delegate's handleGameError into a plain function value, so it can be passed as an
 * error callback. It forwards the throwable to the error handler use case on the error dispatcher
 * and prints any failure of that forwarding.
 */
package org.galtalin.games_section.feature.game_categories.impl.presentation.delegates

import org.galtalin.ui_core.utils.launchSafely

internal class OnWebGameClickedErrorHandler(
    private val delegate: OneXGameCategoryCardViewModelDelegateImpl
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        delegate.handleGameError(t)
    }
}

// Passes the error to the error handler use case on the delegate's scope.
internal fun OneXGameCategoryCardViewModelDelegateImpl.handleGameError(t: Throwable) {
    val dispatcher = dispatchers.errorDispatcher
    scope.launchSafely(
        errorCallback = { error -> error.printStackTrace() },
        coroutineContext = dispatcher,
    ) { errorHandlerUseCase.handle(t) }
}
