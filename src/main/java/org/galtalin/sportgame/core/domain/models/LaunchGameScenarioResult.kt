package org.galtalin.sportgame.core.domain.models

import navigation.Screen
import org.galtalin.sportgame.core.data.GameResponse

/** What the launch-game scenario reports; game screens each handle the results they know
 * (the lite screen gets its own shapes, see [LaunchGameScenario]). */
open class LaunchGameScenarioResult {
    data object ShowSubGames : LaunchGameScenarioResult()

    data class Error(val target: ScenarioTarget) : LaunchGameScenarioResult()

    data class Redirect(val target: ScenarioTarget) : LaunchGameScenarioResult()

    data class Terminate(val gameId: Long) : LaunchGameScenarioResult() {
        val game: Long get() = gameId
    }

    data class Terminate2(val game: Long) : LaunchGameScenarioResult()

    data class OpenGameDetails(val game: GameResponse) : LaunchGameScenarioResult()

    data class OpenScreen(val game: GameResponse) : LaunchGameScenarioResult()

    data class ShowMessage(val message: String) : LaunchGameScenarioResult()

    data class OpenLink(val link: String) : LaunchGameScenarioResult()

    data object HideSubGames : LaunchGameScenarioResult()

    data class Finish(val gameId: Long) : LaunchGameScenarioResult()

    data class Navigate(val screen: Screen) : LaunchGameScenarioResult()

    data class Message(val message: String) : LaunchGameScenarioResult()

    data object Info : LaunchGameScenarioResult()
}

/** Where a scenario sends the screen: the game [gameId], or out of the screen when it is null. */
data class ScenarioTarget(val gameId: Long?)
