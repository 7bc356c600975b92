package org.galtalin.core.data

import org.galtalin.core.data.models.GamesPreviewResponse
import org.galtalin.core.data.models.OneXGameWorkStatusResponse
import org.galtalin.onexuser.domain.entity.onexgame.OneXGamesActionResult
import request.GamesPreviewRequest
import request.UserGamesPreviewRequest

/** The games service of the backend. */
interface GamesApi {
    suspend fun getUserGamesPreview(token: String, request: UserGamesPreviewRequest): GamesPreviewResponse

    suspend fun getGamesPreview(request: GamesPreviewRequest): GamesPreviewResponse

    suspend fun getGamesWorkStatus(
        bannerService: Int,
        section: Int,
        category: Int,
        groupIds: List<Long>,
        lang: String,
    ): List<OneXGameWorkStatusResponse>

    /** The x-games actions (promotions) for the signed-in user, or for guests without [token]. */
    suspend fun getGamesActions(token: String?): List<OneXGamesActionResult>
}
