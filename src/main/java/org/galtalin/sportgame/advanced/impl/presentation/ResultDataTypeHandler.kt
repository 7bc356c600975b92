/*
 * Reacts to a launch-game scenario result by first passing it to scenarioHandler and then applying
 * one type-specific effect: a state flag, navigation, a message or terminate handling.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import org.galtalin.sportgame.advanced.impl.presentation.models.InfoGameType
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult

internal suspend fun GameAdvancedViewModel.handleResultDataTypeSuspend(launchGameScenarioResult: LaunchGameScenarioResult) {
    // scenarioHandler sees every result before the branch below runs.
    scenarioHandler.run(
        result = launchGameScenarioResult,
        mainScenario = mainScenarioUseCase()
    )

    when (val result = launchGameScenarioResult) {
        is LaunchGameScenarioResult.ShowSubGames -> {
            // The put runs inside the update lambda, and update may retry that lambda on
            // contention, so the flag can be saved more than once.
            stateFlow.update {
                val newState = it.copy(showSubGames = true)
                // Keep the flag in the saved state
                savedStateStorage.put(newState.showSubGames, "KEY_SHOW_SUB_GAMES")
                newState
            }
        }

        is LaunchGameScenarioResult.Error -> {
            // Error and Redirect are handled the same way, through their target.
            handleScenarioTarget(result.target)
        }

        is LaunchGameScenarioResult.Terminate -> {
            handleTerminateResult(result.gameId)
        }

        is LaunchGameScenarioResult.Navigate -> {
            updateRouter(Navigate(result.screen))
        }

        is LaunchGameScenarioResult.Redirect -> {
            handleScenarioTarget(result.target)
        }

        is LaunchGameScenarioResult.Message -> {
            val messageModel = Message(
                text = result.message
            )

            // tryEmit does not suspend; if the flow cannot take the message, it returns false and
            // the message is dropped.
            messageFlow.tryEmit(messageModel)
        }

        is LaunchGameScenarioResult.Finish -> {
            // Finish takes the same path as Terminate.
            handleTerminateResult(result.gameId)
        }

        is LaunchGameScenarioResult.Info -> {
            stateFlow.update { it.copy(infoGameType = InfoGameType.COMMON) }
        }
    }
}
