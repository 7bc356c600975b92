/*
 * Updates the local time difference at start-up by passing the device clock, in seconds, to the
 * use case through retryCatchingAny with an empty exception list.
 */
package org.galtalin.app_start.impl.presentation.command.other

import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import localtime.UpdateLocalTimeDiffUseCase
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.onexcore.utils.ext.retryCatchingAny
import org.galtalin.ui_core.utils.AppLogger

class TimeDiffCommand @Inject constructor(
    private val timeDiffUseCase: UpdateLocalTimeDiffUseCase,
) : BaseCommand() {

    override suspend fun execute(coroutineScope: CoroutineScope) {
        updateLocalTimeDiff(coroutineScope)
    }

    private suspend fun updateLocalTimeDiff(coroutineScope: CoroutineScope) {
        AppLogger.log("updateLocalTimeDiffUseCase - start")
        retryCatchingAny(
            4,
            3.seconds,
            "updateLocalTimeDiffUseCase",
            emptyList()
        ) {
            // Current time in seconds
            val currentTime = System.currentTimeMillis() / 1000
            // Integer division truncates, so 12_345_678 ms becomes 12_345 s. The value is computed
            // inside the block, so each invocation reads the clock again.
            timeDiffUseCase(currentTime)
        }.onSuccess {
            AppLogger.log("updateLocalTimeDiffUseCase - success")
        }.onFailure { e ->
            AppLogger.log(e.localizedMessage)
            // The Result is not unwrapped, so a failure stops here after handleError and does not
            // propagate out of execute.
            handleError(e, coroutineScope = coroutineScope)
        }
    }
}
