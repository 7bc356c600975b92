package gamestate

import org.galtalin.betting.core.zip.domain.model.FeedKind

/** The state of a game a screen opens: what the Popular dashboard may do with it, or the game a game screen shows. */
sealed interface GameState

data object GameAvailable : GameState
data object AuthAccountNeeded : GameState
data object NeedBetAccount : GameState
data object RealAccountNeeded : GameState
data object BonusAccountNeeded : GameState
data object DemoAvailable : GameState

data object GameLoading : GameState

data class GameLoaded(val gameDetails: GameDetails) : GameState

data class GameDetails(
    val gameId: Long,
    val subGameId: Long,
    val statisticId: String,
    val id: Long,
    val feedKind: FeedKind,
    val statisticInfo: Any?,
)
