/*
 * Emits every value of the flow that the given suspending block builds.
 */
package org.galtalin.feed.linelive.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun <R> FlowCollector<R>.emitLatest(block: suspend () -> Flow<R>) {
    emitAll(block())
}
