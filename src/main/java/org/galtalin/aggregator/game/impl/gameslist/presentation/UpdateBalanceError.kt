/*
 * Forwards a balance update failure unchanged to the shared handleError.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

internal fun AggregatorMultiModeGameViewModel.updateBalanceError(throwable: Throwable) {
    handleError(throwable)
}
