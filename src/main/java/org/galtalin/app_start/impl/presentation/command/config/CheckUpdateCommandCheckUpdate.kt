/*
 * Checks for an app update with retries and turns the result into the command's state. A non-empty
 * update URL marks the command COMPLETED_WITH_NAVIGATION and passes the update info to the
 * navigation callback. An empty URL or a failed check leaves it COMPLETED, and failures are also
 * reported through handleThrowable.
 */
package org.galtalin.app_start.impl.presentation.command.config

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.app_start.impl.presentation.command.handleThrowable
import org.galtalin.onexcore.utils.ext.retry
import kotlin.collections.emptyList
import kotlin.time.Duration.Companion.seconds

internal suspend fun CheckUpdateCommand.checkUpdate(
    coroutineScope: CoroutineScope,
) {
    retry(
        retries = 4,
        timeout = 3.seconds,
        functionTag = "checkUpdateSuspend",
        emptyList()
    ) {
        checkUpdateUseCase.checkForUpdate(updateLockScreen = false, isActiveTabScreen = false)
    }
        .onSuccess { info ->
            when {
                info.updateUrl.isNotEmpty() -> {
                    commandState.value = CommandState.COMPLETED_WITH_NAVIGATION
                    navigationCallback?.invoke(info)
                }
                else -> commandState.value = CommandState.COMPLETED
            }
        }.onFailure { throwable ->
            throwable.localizedMessage
            commandState.value = CommandState.COMPLETED
            handleThrowable(
                throwable = throwable,
                coroutineScope = coroutineScope
            )
        }
    // Called after either branch, so the loader learns the check finished whatever the outcome.
    applicationLoader.onUpdateCheckFinished()
}
