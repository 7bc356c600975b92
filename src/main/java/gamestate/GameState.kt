package gamestate

import org.galtalin.betting.core.zip.domain.model.FeedKind

/** The game that a game screen shows. */
sealed interface GameState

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
