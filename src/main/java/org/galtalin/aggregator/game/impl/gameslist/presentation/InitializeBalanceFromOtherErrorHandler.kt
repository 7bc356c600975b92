/*
 * Forwards every Throwable it is invoked with, unchanged, to the view model's handleError; it has
 * no other logic.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

/**
 * Обработчик ошибок для initializeBalanceFromOther
 */
internal class InitializeBalanceFromOtherErrorHandler(
    private val viewModel: AggregatorPreloadGameViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.handleError(e)
    }
}
