/*
 * Sends a command's error to analytics in a coroutine launched on the given scope.
 */
package org.galtalin.app_start.impl.presentation.command

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun BaseCommand.handleThrowable(throwable: Throwable, coroutineScope: CoroutineScope) {
    coroutineScope.launch {
        analyticsTracker.sendError(value = throwable)
    }
}
