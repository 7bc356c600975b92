/*
 * Function value that hands any Throwable it receives directly to the view model's handleError.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlin.Unit

internal class CheckChosenBalanceHandleError(
    private val receiver: AggregatorPreloadGameViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleError(throwable)
    }
}
