/*
 * Emits a live stream error as Result.failure into the collector, keeping it as data downstream.
 */
package org.galtalin.favorites.impl.domain.scenarios

import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamErrorHandler {

    suspend operator fun <T> invoke(
        collector: FlowCollector<Result<T>>,
        throwable: Throwable
    ) {
        collector.emit(Result.failure(throwable))
    }
}
