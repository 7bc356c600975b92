package gamestate

/** What the Popular dashboard may do with a game the user opens. */
sealed interface GameState

data object GameAvailable : GameState
data object AuthAccountNeeded : GameState
data object NeedBetAccount : GameState
data object RealAccountNeeded : GameState
data object BonusAccountNeeded : GameState
data object DemoAvailable : GameState
