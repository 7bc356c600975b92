/*
 * Declares the game screen's command vocabulary: a local GameCommand that extends the core one,
 * payload commands as data classes, and payload-free signals as data objects. Sealed classes group
 * related signals, so a when over one group can be exhaustive without an else. Data classes
 * compare by their fields, so two commands with equal payloads are equal; data objects are single
 * instances. Some simple names repeat across groups, such as ResetCommand and GameStateCommand, so
 * the outer name picks the type.
 */
package commands

import org.galtalin.balance.model.BalanceModel
import org.galtalin.core.domain.FastBetType
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonusType

/** The commands of a game screen's balance, bet and end-game panels. */
interface GameCommand : org.galtalin.core.domain.GameCommand

data class BalanceByIdCommand(val balanceId: Long) : GameCommand

data class BalanceChangedCommand(val balance: BalanceModel, val force: Boolean) : GameCommand

data class ChangeBalanceCommand(val balance: BalanceModel) : GameCommand

data class NewGameCommand(val amount: Double, val gameId: Long) : GameCommand

data object ResetCommand : GameCommand

data class InitErrorCommand(val bonusType: GameBonusType) : GameCommand

data object SerialGameErrorCommand : GameCommand

data object GameEnded : GameCommand

/**
 * Result of a game step: win sum, bonus type, bet status, whether the game is over, and an action
 * number.
 */
data class GameResultCommand(
    val winSum: Double,
    val bonusType: GameBonusType,
    val statusBet: StatusBetEnum,
    val isGameOver: Boolean,
    val actionNumber: Int,
) : GameCommand

data class SetBetSumCommand(val sum: Double) : GameCommand

data class BetValueChanged(val betType: FastBetType, val value: Double) : GameCommand

data class GameEnabledCommand(val isEnabled: Boolean) : GameCommand

data object GameStopCommand : GameCommand

sealed class GameCommandEvent : GameCommand {
    data object BalanceRestored : GameCommandEvent()

    data object LuxuryShown : GameCommandEvent()

    data object LuxuryHidden : GameCommandEvent()

    data object LuxuryReset : GameCommandEvent()

    data object ReloadGames : GameCommandEvent()

    data object Refresh : GameCommandEvent()

    data object Dismiss : GameCommandEvent()

    data object Pause : GameCommandEvent()

    data object ConnectionError : GameCommandEvent()
}

/**
 * Lifecycle states of a game; Refreshed and Refreshed2 are distinct objects and never equal.
 */
sealed class GameStateCommand : GameCommand {
    data object Started : GameStateCommand()

    data object Finished : GameStateCommand()

    data object Loading : GameStateCommand()

    data object Idle : GameStateCommand()

    data object Refreshed : GameStateCommand()

    data object Refreshed2 : GameStateCommand()
}

/**
 * Holds one object named like the GameStateCommand class above; refer to it as
 * GameStateCommands.GameStateCommand.
 */
sealed class GameStateCommands : GameCommand {
    data object GameStateCommand : GameStateCommands()
}

sealed class GameCommands : GameCommand {
    data object GameFinished : GameCommands()

    data object ActionError : GameCommands()

    data object BetTypeChanged : GameCommands()

    data object BetModeChanged : GameCommands()

    data object BetValueChanged : GameCommands()

    data object BetAmountChanged : GameCommands()

    data object BetReset : GameCommands()
    data object BetCountChanged : GameCommands()

    data object BetValueReset : GameCommands()
}

sealed class InitGameCommand : GameCommand {
    data object InfinityGamesError : InitGameCommand()

    data object InfinityGamesEndGame : InitGameCommand()

    data object InfinityGamesTimeOut : InitGameCommand()

    data object InitGameCommandAuthBonusError : InitGameCommand()
}

sealed class ActionCommands : GameCommand {
    data object ActionCompleted : ActionCommands()
}

sealed class BaseGameCommand : GameCommand {
    data object PlayIfPossibleCommand : BaseGameCommand()

    data object PlayGameCommand : BaseGameCommand()

    data object StopGameCommand : BaseGameCommand()

    /**
     * Distinct from the top-level ResetCommand; a when branch on one does not match the other.
     */
    data object ResetCommand : BaseGameCommand()

    data object BetSet : BaseGameCommand()

    data object CreateGame : BaseGameCommand()

    data object HideBet : BaseGameCommand()

    data object ShowBet : BaseGameCommand()

    data object ClearBet : BaseGameCommand()

    data object ResetAnimation : BaseGameCommand()

    data object Finish : BaseGameCommand()
}

/**
 * Final outcome with the win flag, sums, the current coefficient as a number and as display text,
 * and the currency symbol.
 */
data class GameFinishedCommand(
    val stateBet: StatusBetEnum,
    val isWin: Boolean,
    val winSum: Double,
    val coefCurrent: Double,
    val coefView: String,
    val bonusType: GameBonusType,
    val currencySymbol: String,
) : GameCommand
