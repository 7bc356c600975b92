/*
 * Refreshes a launched game's side data, meaning line statistic, match review and stadium. Both
 * handlers share the base's use cases, token source and model builder. The main-game handler
 * reacts only to the success results of the main scenario and reads the game cached in the
 * repository. The sub-game handler records every result and fetches the opened game fresh from the
 * api.
 */
package org.galtalin.sportgame.core.domain.scenarios

import kotlinx.coroutines.flow.MutableStateFlow
import models.GameDetailsModel
import org.galtalin.sportgame.core.data.GameResponse
import org.galtalin.sportgame.core.data.SportGameRepository
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult
import org.galtalin.sportgame.core.domain.usecases.LineStatisticUseCase
import org.galtalin.sportgame.core.domain.usecases.MatchReviewUseCase
import org.galtalin.sportgame.core.domain.usecases.StadiumUseCase

/** Side data of a launched game that the game screens show beside it. */
open class GameSideDataScenario(val repository: SportGameRepository, tokenProvider: () -> String) {
    /**
     * All three use cases write into this repository's flows, which the screens collect.
     */
    val lineStatisticUseCase = LineStatisticUseCase(repository)
    val matchReviewUseCase = MatchReviewUseCase(repository)
    val stadiumUseCase = StadiumUseCase(repository)
    /**
     * Wraps the lambda, so the token is read again on each call rather than cached.
     */
    val tokenProvider = TokenProvider(tokenProvider)

    /**
     * With game.id 7 and mainGameId 7, subGameId is 0, meaning the game itself. With game.id 9 and
     * mainGameId 7, subGameId is 9.
     */
    protected fun model(game: GameResponse, mainGameId: Long) =
        GameDetailsModel(lineId = game.id, matchId = game.id, gameId = mainGameId, subGameId = if (game.id == mainGameId) 0L else game.id)

    class TokenProvider(private val source: () -> String) {
        fun token(): String = source()
    }
}

/** An opened game of the main game scenario refreshes its side data. */
class HandleLaunchGameScenarioResultScenarioImpl(repository: SportGameRepository, tokenProvider: () -> String) :
    GameSideDataScenario(repository, tokenProvider) {
    suspend fun run(result: LaunchGameScenarioResult, mainScenario: Boolean) {
        // Only the main scenario refreshes side data here.
        if (!mainScenario) return
        // Only Info and OpenGameDetails go on; LaunchGameScenario emits one of these last on its
        // success path.
        if (result !is LaunchGameScenarioResult.Info && result !is LaunchGameScenarioResult.OpenGameDetails) return
        // Reads the game that the launch's repository load stored; passing its own id makes
        // subGameId 0.
        val game = repository.game.value ?: return
        val model = model(game, game.id)
        updateLineStatisticAsync(model)
        updateMatchReviewAsync(model, game.live)
        updateStadiumAsync(model)
    }

    /**
     * Same as run.
     */
    suspend fun handle(result: LaunchGameScenarioResult, scenario: Boolean) = run(result, scenario)
}

/** Keeps the last sub-game launch result of each game; a found sub-game refreshes its side data. */
class HandleLaunchSubGameScenarioResultScenarioImpl(repository: SportGameRepository, tokenProvider: () -> String) :
    GameSideDataScenario(repository, tokenProvider) {
    /**
     * The last result for each main game id.
     */
    val lastResults = MutableStateFlow<Map<Long, LaunchSubGameScenarioResult>>(emptyMap())

    suspend fun handle(gameId: Long, result: LaunchSubGameScenarioResult) {
        // Recorded before the Success check, so NotFound is kept too; a later result for the same
        // gameId replaces the earlier one.
        lastResults.value += gameId to result
        if (result !is LaunchSubGameScenarioResult.Success) return
        // Fetched from api, not from repository.game, so the main game cached there stays as it
        // is; a missing game ends here.
        val game = repository.api.game(result.gameId) ?: return
        // The parent gameId is the main id, so subGameId is the opened game's id unless it equals
        // gameId.
        val model = model(game, gameId)
        updateLineStatisticUseCase(model)
        updateMatchReviewUseCase(model, game.live)
        updateStadiumUseCase(model)
    }

    /**
     * Same as handle.
     */
    suspend fun run(gameId: Long, launchGameScenarioResult: LaunchSubGameScenarioResult) = handle(gameId, launchGameScenarioResult)
}
