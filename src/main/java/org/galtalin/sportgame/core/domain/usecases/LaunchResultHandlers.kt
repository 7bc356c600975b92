package org.galtalin.sportgame.core.domain.usecases

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult

/** Keeps the last launch result of the main game scenario, for the side data that follows it. */
class HandleLaunchGameScenarioResultScenario {
    val lastResult = MutableStateFlow<LaunchGameScenarioResult?>(null)

    suspend fun run(result: LaunchGameScenarioResult, mainScenario: Boolean) {
        if (mainScenario) lastResult.value = result
    }
}

/** Keeps the last sub-game launch result of each game. */
class HandleLaunchSubGameScenarioResultScenario {
    val lastResults = MutableStateFlow<Map<Long, LaunchSubGameScenarioResult>>(emptyMap())

    suspend fun handle(gameId: Long, result: LaunchSubGameScenarioResult) {
        lastResults.value += gameId to result
    }
}
