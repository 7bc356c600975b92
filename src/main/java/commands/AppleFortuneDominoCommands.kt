package commands

import org.galtalin.balance.model.BalanceModel
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType

data object ResetGameCommand : GameCommand

data class BonusChangedCommand(val bonus: GameBonus) : GameCommand

/** The choice of the game that was loaded, sent to the panels once the game is restored. */
data class ConnectionErrorEvent(val value: List<Int>) : GameCommand

data class AccountChanged(val account: BalanceModel) : GameCommand

data object BonusReset : GameCommand

data class BonusTypeChanged(val bonusType: GameBonusType) : GameCommand

sealed class BonusCommand : GameCommand {
    data object Started : BonusCommand()

    data object Finished : BonusCommand()
}
