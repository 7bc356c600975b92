package gamemodels

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

/** What the lite game screen relaunches on reconnect: [gameType] is the game it opens. */
data class LaunchGameParams(val sportId: Long, val conditionType: GameConditionType, val gameType: Long)
