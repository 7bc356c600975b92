/*
 * Stateless game-flow commands for the game command bus. Each is a data object with one instance,
 * so receivers match it by identity or with an is-check.
 */
package org.galtalin.core.domain

sealed class BaseGameCommand : GameCommand {
    data object StartGameIfPossibleCommand : BaseGameCommand()

    data object GameStartCommand : BaseGameCommand()

    data object GameStartedCommand : BaseGameCommand()

    data object GameStateCommand : BaseGameCommand()

    data object PlayCommand : BaseGameCommand()

    data object PlayGameCommand : BaseGameCommand()

    data object ResetCommand : BaseGameCommand()
}
