/*
 * Suspends while the view model's game insights use case runs for the given sport and game ids.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal class LaunchInsightsFlowAction(
    private val viewModel: GameAdvancedViewModel,
    private val sportId: Long,
    private val gameId: Long
) {
    suspend operator fun invoke() {
        viewModel.gameInsightsUseCase.invoke(sportId, gameId)
    }
}
