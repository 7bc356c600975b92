package org.galtalin.game_broadcasting.impl.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import zone_models.ZoneBroadcastingModel

/** The broadcasting backend: a game's video stream, its zone broadcast and the viewing time limit. */
interface BroadcastApi {
    suspend fun videoStream(gameId: Long): VideoStreamResponse

    fun zoneStream(gameId: Long): Flow<ZoneBroadcastingModel>

    val timeLimitReached: StateFlow<Boolean>
}

class VideoStreamResponse(val videoId: String, val url: String)
