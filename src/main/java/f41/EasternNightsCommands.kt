/*
 * Game commands under one sealed base, plus a holder that carries a bonus. The nested objects
 * share simple names with top-level commands of this package, such as GameStateCommand, so the
 * BaseGameCommand prefix picks these.
 */
package f41

import org.galtalin.games_section.api.models.GameBonus

sealed class BaseGameCommand : GameCommand {
    data object BetSetCommand : BaseGameCommand()

    data object StartGameCommand : BaseGameCommand()

    data object ResumeGameCommand : BaseGameCommand()

    data object DisableScreenCommand : BaseGameCommand()

    data object EnableScreenCommand : BaseGameCommand()

    data object GameStateCommand : BaseGameCommand()

    data object ResumeUnfinishedGameCommand : BaseGameCommand()
}

data class GameStateCommandHolder(val bonus: GameBonus) : GameCommand
