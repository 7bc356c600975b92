/*
 * Only prints the failure's stack trace; the collector receives nothing.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.handleLaunchGameFlowError(throwable: Throwable) {
    throwable.printStackTrace()
}
