/*
 * Names a game to launch, its sport and the condition type it opens under.
 */
package gamelaunch

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

data class GameLaunchParams(val gameId: Long, val conditionType: GameConditionType, val sportId: Long)
