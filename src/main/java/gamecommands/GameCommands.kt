/*
 * Declares this package's GameCommand, which extends the core one, and the account and toolbar
 * commands built on it. The data classes carry a balance, a bonus or a force flag. The
 * argument-free signals are grouped into two sealed classes, commands and events, so a handler can
 * match each group exhaustively.
 */
package gamecommands

import org.galtalin.balance.model.BalanceModel
import org.galtalin.games_section.api.models.GameBonus

/** The commands of a game screen's toolbar and its account. */
interface GameCommand : org.galtalin.core.domain.GameCommand

data class ChangeAccountCommand(val balance: BalanceModel, val force: Boolean) : GameCommand

data class ChangeAccountDialogCommand(val value: Boolean) : GameCommand

data class GameBonusChanged(val bonus: GameBonus) : GameCommand

data class GameStageDomainToggled(val isGameBonus: Boolean) : GameCommand

/**
 * This is a distinct type from gamecommand.GameStopCommand, and GameCommands.GameStateCommand
 * likewise differs from the other packages' GameStateCommand, so a when must name the right
 * package's object.
 */
data object GameStopCommand : GameCommand

data object GpResetCommand : GameCommand

data class UpdateBalanceCommand(val force: Boolean) : GameCommand

sealed class GameCommands : GameCommand {
    data object GameStateCommand : GameCommands()

    data object BetValueReset : GameCommands()

    data object BetModeChanged : GameCommands()

    data object BetModeChangedAll : GameCommands()

    data object GameSetup : GameCommands()

    data object GpStopCommand : GameCommands()
}

sealed class GameEvents : GameCommand {
    data object BonusAccountSelected : GameEvents()

    data object BalanceChanged : GameEvents()

    data object OpenMenu : GameEvents()

    data object Reset : GameEvents()
}
