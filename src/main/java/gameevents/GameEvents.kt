package gameevents

import org.galtalin.aggregator.api.model.Game

/** An event after which the user picks the account to play [game] with. */
interface GameBalanceChoice {
    val game: Game
    val categoryId: Int
}

data object BonusAccountNeededEvent
data object NeedBetAccountEvent
data class NoLoyaltyGameEvent(override val game: Game, override val categoryId: Int) : GameBalanceChoice
data class AuthAccountNeededEvent(override val game: Game, override val categoryId: Int) : GameBalanceChoice
data class RealAccountNeededEvent(override val game: Game, override val categoryId: Int) : GameBalanceChoice
