/*
 * Handles a launch-game flow error only by printing its stack trace.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<*>.handleLaunchGameFlowError(e: Throwable) {
    e.printStackTrace()
}
