package org.galtalin.sportgame.core.domain.usecases

import gamemodel.GameParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.galtalin.sportgame.core.data.GameStatus
import org.galtalin.sportgame.core.data.SportGameRepository
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.ScenarioTarget

/**
 * Loads the game with the markets of [marketType] (a category, all when null) and tells the screen
 * what follows: a gone game leads out, a finished or removed one ends, a moved one redirects. The
 * lite screen ([LITE_SCREEN]) gets its own shapes of these results.
 */
class LaunchGameScenario(private val repository: SportGameRepository) {
    operator fun invoke(
        params: GameParams,
        isCacheable: Boolean,
        marketType: Long?,
        screenType: String,
        hasRounds: Boolean,
    ): Flow<LaunchGameScenarioResult> = flow {
        val game = repository.load(params.gameId, marketType)
        val lite = screenType == LITE_SCREEN
        when {
            game == null -> emit(LaunchGameScenarioResult.Error(ScenarioTarget(null)))
            game.status == GameStatus.FINISHED ->
                emit(if (lite) LaunchGameScenarioResult.Terminate2(game.id) else LaunchGameScenarioResult.Finish(game.id))
            game.status == GameStatus.REMOVED -> emit(LaunchGameScenarioResult.Terminate(game.id))
            game.redirectTo != null -> emit(LaunchGameScenarioResult.Redirect(ScenarioTarget(game.redirectTo)))
            lite && game.link != null -> emit(LaunchGameScenarioResult.OpenLink(game.link))
            else -> {
                if (game.subGames.isNotEmpty()) emit(LaunchGameScenarioResult.ShowSubGames)
                else if (lite) emit(LaunchGameScenarioResult.HideSubGames)
                game.message?.let { emit(if (lite) LaunchGameScenarioResult.ShowMessage(it) else LaunchGameScenarioResult.Message(it)) }
                emit(if (lite) LaunchGameScenarioResult.OpenGameDetails(game) else LaunchGameScenarioResult.Info)
            }
        }
    }
}

const val LITE_SCREEN = "lite"
