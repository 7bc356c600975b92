/*
 * Stateless game-state commands for the command bus. Each is a single data object, so equality
 * checks and when-branches match on the object itself.
 */
package org.galtalin.core.domain

sealed class GameStateCommand : GameCommand {
    data object Start : GameStateCommand()

    data object StartGame : GameStateCommand()

    data object Play : GameStateCommand()

    data object Finish : GameStateCommand()

    data object Stop : GameStateCommand()

    data object Reset : GameStateCommand()

    data object Refresh : GameStateCommand()

    data object GetActiveGame : GameStateCommand()

    data object ShowBonus : GameStateCommand()

    data object HideBonus : GameStateCommand()
}
