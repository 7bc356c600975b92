package gamemodel

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioResult
import org.galtalin.sportgame.core.domain.models.LaunchSubGameScenarioResult

/** What the launch-game scenario loads: the game, its sport and whether it is live. */
data class GameParams(val gameId: Long, val sportId: Long, val live: Boolean)

typealias ResultDataType = LaunchGameScenarioResult

typealias SubGameScenarioResult = LaunchSubGameScenarioResult
