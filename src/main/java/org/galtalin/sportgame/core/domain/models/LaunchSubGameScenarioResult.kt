/*
 * Outcome of launching a sub-game: the game it opens, or the missing sub-game id.
 */
package org.galtalin.sportgame.core.domain.models

open class LaunchSubGameScenarioResult {
    data class Success(val gameId: Long) : LaunchSubGameScenarioResult()

    data class NotFound(val subGameId: Long) : LaunchSubGameScenarioResult()
}
