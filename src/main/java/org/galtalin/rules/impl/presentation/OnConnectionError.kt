/*
 * Prints a connection failure's stack trace; nothing is emitted to the Boolean collector.
 */
package org.galtalin.rules.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.onConnectionError(throwable: Throwable) {
    throwable.printStackTrace()
}
