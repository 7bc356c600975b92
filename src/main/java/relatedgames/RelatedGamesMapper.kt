package relatedgames

import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.betting.core.zip.model.bet.GameZip
import remote.LiveGameDto

object RelatedGamesMapper {
    /** A [mainGameId] of 0 makes the game its own main game; [subGameId] names a sub-game in the title. */
    fun toGameZip(dto: LiveGameDto, feedKind: FeedKind, mainGameId: Long, subGameId: Long) = GameZip(
        gameId = dto.id,
        mainGameId = mainGameId.takeIf { it > 0 } ?: dto.id,
        name = "${dto.team1} - ${dto.team2}",
        title = if (subGameId > 0) "$feedKind $subGameId" else feedKind.name,
        champName = dto.champName,
        sportId = dto.sportId,
    )
}
