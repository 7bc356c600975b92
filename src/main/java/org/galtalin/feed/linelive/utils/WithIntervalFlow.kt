/*
 * Emits Unit at once, then once every refreshTime seconds, until the collecting coroutine is
 * cancelled.
 */
package org.galtalin.feed.linelive.utils

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

suspend fun FlowCollector<Unit>.emitEveryInterval(refreshTime: Long) {
    while (currentCoroutineContext().isActive) {
        emit(Unit)
        delay(refreshTime * 1_000)
    }
}
