/*
 * Reacts to the outcome of a game launch scenario inside GameLiteViewModel. The result first goes
 * to scenarioHandler together with the main scenario, and only then is its concrete type matched
 * to one action. That action is a state-holder call, a message event, opening a link, a sub-game
 * flag change in state, or a screen replacement. Both termination results ask statisticUseCase, in
 * a new coroutine on viewModelScope, whether to show related games or statistics. The chosen
 * screen is then put in a command batch whose commands are dispatched to the router. The private
 * helpers at the end build the copies of state that toggle the sub-game flag.
 */
package org.galtalin.sportgame.lite.impl.presentation

import androidx.lifecycle.viewModelScope
import deeplink.LinkParams
import kotlinx.coroutines.flow.update
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.related.api.presentation.RelatedParams
import org.galtalin.related.impl.navigation.RelatedScreen
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.statistic.statistic_core.domain.usecases.StatisticResult
import org.galtalin.ui_core.utils.launchSafe
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

internal suspend fun GameLiteViewModel.handleResultDataType(launchGameScenarioResult: LaunchGameScenarioResult) {
    val mainScenarioHandler = scenarioHandler
    // This runs before the per-type branch below, so the handler sees every result, including the
    // ones that only change state.
    mainScenarioHandler.handle(
        result = launchGameScenarioResult,
        scenario = mainScenarioUseCase()
    )
    when (launchGameScenarioResult) {
        is LaunchGameScenarioResult.OpenGameDetails -> {
            stateHolder.x(GameDetailsAction(launchGameScenarioResult.game, this))
        }

        is LaunchGameScenarioResult.OpenScreen -> {
            // OpenScreen takes the same path as OpenGameDetails and passes only the game to
            // stateHolder.x.
            stateHolder.x(GameDetailsAction(launchGameScenarioResult.game, this))
        }

        is LaunchGameScenarioResult.ShowMessage -> {
            // The message leaves through sendEvent and is not stored in GameLiteState.
            sendEvent(
                MessageEvent(launchGameScenarioResult.message)
            )
        }

        is LaunchGameScenarioResult.OpenLink -> {
            // Only the link is wrapped in LinkParams; no other field of the result reaches
            // linkNavigator.
            linkNavigator.open(LinkParams(launchGameScenarioResult.link))
        }

        is LaunchGameScenarioResult.ShowSubGames -> {
            // MutableStateFlow.update may run its lambda more than once under contention, so the
            // savedStateHandle write inside showSubGamesAndSave can repeat.
            stateHolder.state.update { it.showSubGamesAndSave(this) }
        }

        is LaunchGameScenarioResult.Terminate2 -> {
            // The coroutine is launched on viewModelScope, so this function returns without
            // waiting for statisticUseCase. A failure goes to errorHandler, which only prints the
            // stack trace.
            viewModelScope.launchSafe(
                errorHandler = { it.printStackTrace() },
                block = {
                    when (statisticUseCase(launchGameScenarioResult.game)) {
                        // In the related branch, the current screen is replaced by the
                        // related-games screen, built from one snapshot of the current state.
                        StatisticResult.Relate -> {
                            val commandBatch = GamesListPresentationUtils.createCommandBatch(router, router)
                            val state = currentState()
                            // The positional arguments are the live flag, game id, sport id, a
                            // fixed -1L, the sub-game id, the related-games screen type and the
                            // error Lottie set. For example, subGameId = null puts -1L in the
                            // sub-game slot.
                            val relatedParams = RelatedParams(
                                state.isLive,
                                state.gameId,
                                state.sportId,
                                -1L,
                                state.subGameId ?: -1L,
                                RelatedParams.ScreenType.RELATED_GAMES_SCREEN,
                                LottieSet.ERROR
                            )
                            // The command is only collected in the batch; it takes effect once the
                            // loop below dispatches it.
                            commandBatch.replaceScreen(RelatedScreen(relatedNavigator, relatedParams))
                            // Hands the collected commands over to the router
                            for (command in commandBatch.commands) {
                                commandBatch.router.dispatch(command.key, command.payload)
                            }
                        }

                        // In the statistic branch, statisticNavigator builds the screen from the
                        // sport id and the game id, and it is dispatched the same way as in the
                        // related branch.
                        StatisticResult.Statistic -> {
                            val commandBatch = GamesListPresentationUtils.createCommandBatch(router, router)
                            // The game id is passed as a String, so 42 becomes "42".
                            val gameId = currentState().gameId.toString()
                            val sportId = currentState().sportId
                            commandBatch.replaceScreen(statisticNavigator.open(sportId, gameId))
                            for (command in commandBatch.commands) {
                                commandBatch.router.dispatch(command.key, command.payload)
                            }
                        }
                    }
                }
            )
        }

        is LaunchGameScenarioResult.Terminate -> {
            // Terminate follows the same flow as Terminate2: statisticUseCase chooses related
            // games or statistics for the game, and the chosen screen replaces the current one.
            viewModelScope.launchSafe(
                errorHandler = { it.printStackTrace() },
                block = {
                    when (statisticUseCase(launchGameScenarioResult.game)) {
                        StatisticResult.Relate -> {
                            val commandBatch = GamesListPresentationUtils.createCommandBatch(router, router)
                            val state = currentState()
                            val relatedParams = RelatedParams(
                                state.isLive,
                                state.gameId,
                                state.sportId,
                                -1L,
                                state.subGameId ?: -1L,
                                RelatedParams.ScreenType.RELATED_GAMES_SCREEN,
                                LottieSet.ERROR
                            )
                            commandBatch.replaceScreen(RelatedScreen(relatedNavigator, relatedParams))
                            for (command in commandBatch.commands) {
                                commandBatch.router.dispatch(command.key, command.payload)
                            }
                        }

                        StatisticResult.Statistic -> {
                            val commandBatch = GamesListPresentationUtils.createCommandBatch(router, router)
                            val gameId = currentState().gameId.toString()
                            val sportId = currentState().sportId
                            commandBatch.replaceScreen(statisticNavigator.open(sportId, gameId))
                            for (command in commandBatch.commands) {
                                commandBatch.router.dispatch(command.key, command.payload)
                            }
                        }
                    }
                }
            )
        }

        is LaunchGameScenarioResult.HideSubGames -> {
            // Only the state flag is cleared; unlike the show branch, nothing is written to
            // savedStateHandle.
            stateHolder.state.update { it.showSubGamesOff() }
        }
    }
}

/**
 * Returns a copy with showSubGames = true. As a side effect, it calls savedStateHandle.set with
 * the new flag and the string "KEY_SHOW_SUB_GAMES".
 */
private fun GameLiteState.showSubGamesAndSave(viewModel: GameLiteViewModel): GameLiteState {
    return this@showSubGamesAndSave.copy(
        showSubGames = true
    ).also { viewModel.savedStateHandle.set(it.showSubGames, "KEY_SHOW_SUB_GAMES") }
}

/**
 * Returns a plain copy with showSubGames = false and touches no saved state.
 */
private fun GameLiteState.showSubGamesOff() = this@showSubGamesOff.copy(
    showSubGames = false
)
