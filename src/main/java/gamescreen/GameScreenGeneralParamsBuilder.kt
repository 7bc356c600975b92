/*
 * Collects screen parameters in mutable fields that default to zero, empty and false. build then
 * copies them into GameScreenGeneralParams, passing isSimulation as enabled.
 */
package gamescreen

import org.galtalin.sportgame.navigation.api.presentation.GameScreenGeneralParams

class GameScreenGeneralParamsBuilder {
    var gameId: Long = 0
    var sportId: Long = 0
    var title: String = ""
    var isSimulation: Boolean = false

    fun build() = GameScreenGeneralParams(gameId = gameId, sportId = sportId, title = title, enabled = isSimulation)
}
