/*
 * Turns an update error into a GamesGroupFailure with no games and emits it into the caller's
 * flow.
 */
package org.galtalin.favorites.impl.domain.scenarios

import kotlinx.coroutines.flow.FlowCollector

internal class GamesUpdateErrorHandler {

    suspend operator fun invoke(
        collector: FlowCollector<GamesGroupState>,
        e: Throwable
    ) {
        collector.emit(
            GamesGroupFailure(emptyList(), e)
        )
    }
}
