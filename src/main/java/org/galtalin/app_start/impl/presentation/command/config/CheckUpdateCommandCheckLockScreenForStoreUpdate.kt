/*
 * Retries checkLockScreenAttempt for a CheckUpdateCommand, then turns its outcome into a
 * CommandState and optional navigation. On success, an empty config string from the attempt
 * completes the command without navigation. Otherwise isNavigation, asked with true and then with
 * false, picks whether the callback gets an outside or an inside NavigationResult. A failure
 * completes the command and reports the error through handleThrowable.
 */
package org.galtalin.app_start.impl.presentation.command.config

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.app_start.impl.presentation.command.handleThrowable
import org.galtalin.onexcore.utils.ext.retry
import kotlin.collections.emptyList
import kotlin.time.Duration.Companion.seconds
import updatemodel.NavigationResult

internal suspend fun CheckUpdateCommand.checkLockScreenForStoreUpdate(
    coroutineScope: CoroutineScope,
) {
    retry(
        retries = 4,
        timeout = 3.seconds,
        functionTag = "checkLockScreenForStoreUpdate",
        emptyList()
    ) { attempt -> checkLockScreenAttempt(attempt) }
        .onSuccess { result ->
            val (lockScreenUpdateResult, lockScreenUpdateState) = result
            val isFromOutside = appStartUseCase()
            val isNavigationFromOutside = isNavigation(isFromOutside, true)
            val isNavigationFromInside = isNavigation(isFromOutside, false)
            when {
                // Checked first, so an empty string ends the command without navigation even if
                // isNavigation would return true.
                lockScreenUpdateState.isEmpty() -> {
                    commandState.value = CommandState.COMPLETED
                }

                // If both navigation checks are true, outside navigation wins because this branch
                // comes first.
                isNavigationFromOutside -> {
                    commandState.value = CommandState.COMPLETED_WITH_NAVIGATION
                    navigationCallback?.invoke(
                        NavigationResult(
                            isFromOutside = true
                        )
                    )
                }

                isNavigationFromInside -> {
                    commandState.value = CommandState.COMPLETED_WITH_NAVIGATION
                    navigationCallback?.invoke(
                        NavigationResult(
                            isFromOutside = false
                        )
                    )
                }

                else -> {
                    commandState.value = CommandState.COMPLETED
                }
            }
        }
        .onFailure { throwable ->
            throwable.localizedMessage
            commandState.value = CommandState.COMPLETED
            handleThrowable(
                throwable = throwable,
                coroutineScope = coroutineScope
            )
        }
    // Runs after both the success and failure branches, so the loader is notified even when every
    // retry fails.
    applicationLoader.onUpdateCheckFinished()
}
