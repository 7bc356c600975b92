package org.galtalin.core.presentation.end_game

import commands.GameCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Catch [throwable], when error occurred while observing commands
 */
internal suspend fun FlowCollector<GameCommand>.observeCommandError(throwable: Throwable) {
    // Only prints the trace and emits nothing to the collector.
    throwable.printStackTrace()
}
