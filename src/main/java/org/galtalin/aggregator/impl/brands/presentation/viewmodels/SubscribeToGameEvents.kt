/*
 * Maps each GameEvent that reaches BrandsListViewModel to a brands action and hands it to
 * sendAction. The when covers five event kinds, and only the data and error branches carry a field
 * from the event into their action.
 */
package org.galtalin.aggregator.impl.brands.presentation.viewmodels

import lw.BrandsAction
import lw.BrandsClickAction
import lw.BrandsDataAction
import lw.BrandsErrorAction
import org.galtalin.aggregator.impl.core.presentation.GameEvent
import org.galtalin.aggregator.impl.core.presentation.GameEventClick
import org.galtalin.aggregator.impl.core.presentation.GameEventData
import org.galtalin.aggregator.impl.core.presentation.GameEventError
import org.galtalin.aggregator.impl.core.presentation.GameEventIdle
import org.galtalin.aggregator.impl.core.presentation.GameEventLoading

internal fun BrandsListViewModel.subscribeToGameEvents(event: GameEvent) {
    when (event) {
        // Idle produces no action, so sendAction is not called.
        GameEventIdle -> {}
        GameEventLoading -> {
            sendAction(BrandsAction)
        }

        is GameEventData -> {
            // Only isCashOut from the data event reaches the action.
            sendAction(BrandsDataAction(event.isCashOut))
        }

        is GameEventError -> {
            sendAction(BrandsErrorAction(event.cashback))
        }

        GameEventClick -> {
            sendAction(BrandsClickAction)
        }
    }
}
