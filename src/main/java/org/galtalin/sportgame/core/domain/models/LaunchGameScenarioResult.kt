package org.galtalin.sportgame.core.domain.models

import navigation.Screen

/** What the launch-game scenario reports; game screens each handle the results they know. */
open class LaunchGameScenarioResult {
    data object ShowSubGames : LaunchGameScenarioResult()

    data class Error(val target: ScenarioTarget) : LaunchGameScenarioResult()

    data class Redirect(val target: ScenarioTarget) : LaunchGameScenarioResult()

    data class Terminate(val gameId: Long) : LaunchGameScenarioResult()

    data class Finish(val gameId: Long) : LaunchGameScenarioResult()

    data class Navigate(val screen: Screen) : LaunchGameScenarioResult()

    data class Message(val message: String) : LaunchGameScenarioResult()

    data object Info : LaunchGameScenarioResult()
}

/** Where a scenario sends the screen: the game [gameId], or out of the screen when it is null. */
data class ScenarioTarget(val gameId: Long?)
