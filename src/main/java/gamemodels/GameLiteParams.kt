/*
 * Names the game a lite screen opens, its condition type and its sport.
 */
package gamemodels

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

data class GameLiteParams(val gameId: Long, val conditionType: GameConditionType, val sportId: Long)
