/*
 * Adapts the view model into a Throwable callback: each error starts a coroutine in viewModelScope
 * on the default dispatcher, which hands the error to errorHandlerUseCase.
 */
package org.galtalin.core.presentation.menu.options.delay

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchSafe

internal class HandleConnectionError(
    private val receiver: OnexGameDelayOptionsViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        // A throwable raised while handling the error goes to onError, which only prints its stack
        // trace.
        receiver.viewModelScope.launchSafe(
            context = receiver.dispatchers.default,
            action = { receiver.errorHandlerUseCase(e) },
            onError = { throwable -> throwable.printStackTrace() }
        )
    }
}
