package events

import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType

/** The floating video window hands its source back to the game screen. */
data class VideoSourceEvent(val gameId: Long, val broadcastType: GameBroadcastType, val sessionId: String, val broadcastUrl: String)

object BroadcastingStoppedEvent
