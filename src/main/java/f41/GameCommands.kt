package f41

import org.galtalin.games_section.api.models.GameBonus

/** The commands of a game screen's options menu (auto-spin, luxury, visibility). */
interface GameCommand : org.galtalin.core.domain.GameCommand

data object Action : GameCommand

data class Bonus(val game: GameBonus) : GameCommand

data object Finish : GameCommand

data class ShowGame(val amount: Int) : GameCommand

data class ErrorCommand(val error: String) : GameCommand

data object AutoSpinStateCommand : GameCommand

data object GameStateCommand : GameCommand

data object GameStopCommand : GameCommand

data object GameStartCommand : GameCommand

data object BetValueChanged : GameCommand

data object BetModeChanged : GameCommand

data class BonusCommand(val bonus: GameBonus) : GameCommand

data object BetValueReset : GameCommand

data object BetCommand : GameCommand

data object GameDomainCommand : GameCommand

data object GameOverCommand : GameCommand

sealed class ControlCommand : GameCommand {
    data object Reset : ControlCommand()

    data object Start : ControlCommand()

    data object Error : ControlCommand()
}

sealed class StateCommand : GameCommand {
    data object Update : StateCommand()

    data object Sync : StateCommand()

    data object Loading : StateCommand()

    data object Cancel : StateCommand()

    data object Timeout : StateCommand()
}
