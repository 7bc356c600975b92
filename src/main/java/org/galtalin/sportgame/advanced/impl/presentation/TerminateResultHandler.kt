/*
 * Picks the screen that replaces the current one, based on the statistic result for the given
 * game.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import org.galtalin.related.api.presentation.RelatedParams
import org.galtalin.statistic.statistic_core.domain.usecases.StatisticResult
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

internal suspend fun GameAdvancedViewModel.handleTerminateResultSuspend(gameId: Long) {
    // Only the lookup uses the gameId argument; both branches read their ids from state.value
    // inside the navigate lambda.
    when (statisticUseCase(gameId)) {
        StatisticResult.Relate -> {
            routerProvider.navigate {
                val currentState = state.value
                // Every field comes from the current state except the fixed -1L and
                // LottieSet.ERROR for the empty view.
                val screen = relatedNavigator.openRelated(
                    RelatedParams(
                        currentState.live,
                        currentState.gameId,
                        currentState.sportId,
                        -1L,
                        currentState.champId,
                        RelatedParams.ScreenType.RELATED_GAMES_SCREEN,
                        LottieSet.ERROR
                    )
                )
                replaceScreen(screen)
            }
        }

        StatisticResult.Statistic -> {
            routerProvider.navigate {
                // The statistic navigator takes the game id as a string.
                val innerId = state.value.gameId.toString()
                val screen = statisticNavigator.create(state.value.sportId, innerId)
                replaceScreen(screen)
            }
        }
    }
}
