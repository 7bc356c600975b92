package remote

import org.galtalin.cyber.game.core.data.CyberGameApi

class RelatedGamesRemoteDataSource(val service: () -> CyberGameApi)

/** A live game as the best and related games requests return it. */
data class LiveGameDto(
    val id: Long,
    val sportId: Long,
    val subSportId: Long,
    val champId: Long,
    val champName: String,
    val team1: String,
    val team2: String,
)
