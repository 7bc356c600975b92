/*
 * Adapts the view model's handleError into a one-argument function value that forwards each
 * Throwable unchanged.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlin.Unit

internal class ChangeBalanceToPrimaryHandleError(
    private val receiver: AggregatorPreloadGameViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleError(throwable)
    }
}
