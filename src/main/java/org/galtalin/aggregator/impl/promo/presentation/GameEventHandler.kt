/*
 * Translates aggregator game events into dispatched view-model actions, except loading, which
 * writes state directly.
 */
package org.galtalin.aggregator.impl.promo.presentation

import ez.ClearErrorAction
import ez.DismissAction
import ez.ShowErrorAction
import ez.ShowMessageAction
import kotlinx.coroutines.flow.update
import org.galtalin.aggregator.impl.core.presentation.AggregatorGameEvent
import org.galtalin.aggregator.impl.core.presentation.DismissGameEvent
import org.galtalin.aggregator.impl.core.presentation.ErrorGameEvent
import org.galtalin.aggregator.impl.core.presentation.LoadingGameEvent
import org.galtalin.aggregator.impl.core.presentation.MessageGameEvent
import org.galtalin.aggregator.impl.core.presentation.RetryGameEvent

internal fun AggregatorPromoViewModel.handleGameEvent(event: AggregatorGameEvent) {
        when (event) {
            // Retry only clears the current error; this handler does not itself trigger a reload.
            RetryGameEvent -> dispatch(ClearErrorAction)
            // Loading bypasses dispatch and only sets isLoading to true; nothing in this handler
            // sets it back to false.
            LoadingGameEvent -> stateHolder.b.update { it.copy(isLoading = true) }
            is ErrorGameEvent -> {
                // Errors and messages pass their payloads unchanged into the matching actions.
                dispatch(ShowErrorAction(event.error))
            }
            DismissGameEvent -> {
                dispatch(DismissAction)
            }
            is MessageGameEvent -> {
                dispatch(ShowMessageAction(event.message))
            }
        }
}
