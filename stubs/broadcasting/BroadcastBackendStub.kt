// Stand-in for the video-streaming service and the zone (animated match tracker) service: every
// game has a stream unless a test puts it off the air; stream and zone URLs are made from the
// game id, the viewing time limit is a flag a test may set.
package stubs.broadcasting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.galtalin.game_broadcasting.impl.data.BroadcastApi
import org.galtalin.game_broadcasting.impl.data.VideoStreamResponse
import zone_models.ZoneBroadcastingModel

class BroadcastBackendStub : BroadcastApi {
    val offAir = mutableSetOf<Long>()
    val zoneQuality = MutableStateFlow("720p")
    override val timeLimitReached = MutableStateFlow(false)
    private var sessions = 0

    override suspend fun videoStream(gameId: Long): VideoStreamResponse {
        if (gameId in offAir) throw IllegalStateException("No broadcast for game $gameId")
        val videoId = "s${++sessions}"
        return VideoStreamResponse(videoId, "https://video.example.org/live/$gameId/$videoId.m3u8")
    }

    override fun zoneStream(gameId: Long): Flow<ZoneBroadcastingModel> = zoneQuality.map { quality ->
        if (gameId in offAir) throw IllegalStateException("No zone for game $gameId")
        val base = "https://zone.example.org/$gameId"
        ZoneBroadcastingModel(quality, "$base/back.png", "$base/front", "$base/sport.png", "wss://zone.example.org/ws/$gameId")
    }
}
