/*
 * Maps game preview responses into a GamesPreview of GpResult entries, one for each response and
 * in the same order, which getGames then returns.
 */
package mapper

import org.galtalin.core.data.models.GamePreviewResponse
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

/** The previews of one answer; [service] is the address their images are served from. */
class GamesPreview(private val games: List<GpResult>) {
    fun getGames(): List<GpResult> = games
}

fun mapGamesPreviewResponse(response: List<GamePreviewResponse>, service: String): GamesPreview =
    GamesPreview(
        response.map {
            // The game type comes from the game id and the iframe flag. imageUrl joins service and
            // imagePath with no separator, so service must already end where the path begins.
            GpResult(
                id = it.gameId,
                gameType = OneXGamesTypeCommon.fromId(it.gameId, it.forceIFrame),
                gameName = it.gameName,
                imageUrl = service + it.imagePath,
                enable = it.enable,
                underMaintenance = it.underMaintenance,
                isHidden = it.isHidden,
                forceIFrame = it.forceIFrame,
                fullScreenEnable = it.fullScreenEnable,
                gameFlag = it.gameFlag,
            )
        },
    )
