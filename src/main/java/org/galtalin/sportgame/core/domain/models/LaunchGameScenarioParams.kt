/*
 * Holds whether a launched game is live or line.
 */
package org.galtalin.sportgame.core.domain.models

object LaunchGameScenarioParams {
    enum class GameConditionType { LIVE, LINE }
}
