/*
 * Forwards every Throwable it receives to the view model's handleError without inspecting it.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

/**
 * Обработчик ошибок для launchGame
 */
internal class LaunchGameErrorHandler(
    private val viewModel: AggregatorPreloadGameViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.handleError(e)
    }
}
