/*
 * What a game screen launches with: game, live-or-line condition and sport.
 */
package org.galtalin.sportgame.core.domain.models

import org.galtalin.sportgame.core.domain.models.LaunchGameScenarioParams.GameConditionType

data class LaunchParams(val gameId: Long, val conditionType: GameConditionType, val sportId: Long)
