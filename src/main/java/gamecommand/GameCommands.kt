/*
 * Defines this package's commands under one interface that extends the core GameCommand, so each
 * can go wherever a core command is expected. The data classes carry a bet type and value or an
 * enabled flag, and the singletons signal resets and changes.
 */
package gamecommand

import org.galtalin.core.domain.FastBetType

/** The commands of a game screen's instant bet menu and its bet buttons. */
interface GameCommand : org.galtalin.core.domain.GameCommand

data class BetValueChanged(val betType: FastBetType, val value: Double) : GameCommand

data class GameEnabledCommand(val enabled: Boolean) : GameCommand

/**
 * This is a separate type from gamecommands.GameStopCommand, so a handler matching one will not
 * catch the other.
 */
data object GameStopCommand : GameCommand

sealed class GameStateCommands : GameCommand {
    data object GameStateCommand : GameStateCommands()
}

sealed class GameCommands : GameCommand {
    data object BetValueReset : GameCommands()

    data object BetModeChanged : GameCommands()

    data object BetTypeChanged : GameCommands()

    data object BetAmountChanged : GameCommands()
}
