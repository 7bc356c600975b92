/*
 * Maps a live game DTO to a game zip through RelatedGamesMapper, passing 0 for its last two
 * arguments.
 */
package briteria

import org.galtalin.betting.core.zip.domain.model.FeedKind
import relatedgames.RelatedGamesMapper
import remote.LiveGameDto

object BriteRiaMapper {
    fun toGameZip(dto: LiveGameDto, feedKind: FeedKind) = RelatedGamesMapper.toGameZip(dto, feedKind, 0L, 0L)
}
