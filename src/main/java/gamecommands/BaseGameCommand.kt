/*
 * Gathers seven argument-free commands as singletons of one sealed class, so a when over them can
 * be exhaustive. Beside them are two commands that carry a bonus or a connection flag, and all of
 * them implement this package's GameCommand.
 */
package gamecommands

import org.galtalin.games_section.api.models.GameBonus

sealed class BaseGameCommand : GameCommand {
    data object BetSetCommand : BaseGameCommand()

    data object ClearCommand : BaseGameCommand()

    data object CreateGameCommand : BaseGameCommand()

    data object ExitCommand : BaseGameCommand()

    data object GameInProcessCommand : BaseGameCommand()

    data object GameStateCommand : BaseGameCommand()

    data object RefreshCommand : BaseGameCommand()
}

data class ShowBonusCommand(val bonus: GameBonus) : GameCommand

data class ConnectionErrorEvent(val connection: Boolean) : GameCommand
