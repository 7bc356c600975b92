/*
 * Records connectivity and reloads when the connection returns while nothing is loading.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.flow.update

internal fun AggregatorPromoViewModel.updateConnection(connected: Boolean) {
        // reload starts while state still holds the previous isOnline value.
        if (!currentState.isLoading && connected) {
            reload()
        }
        stateHolder.b.update { it.copy(isOnline = connected) }
}
