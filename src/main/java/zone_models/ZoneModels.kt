package zone_models

/** One state of a game's zone broadcast: the animated match tracker's pictures and its live feed. */
data class ZoneBroadcastingModel(
    val quality: String,
    val backUrl: String,
    val frontUrl: String,
    val sportImageUrl: String,
    val websocketUrl: String,
)

object FullScreenZoneAction

object StopZoneAction

data class WindowZoneAction(val frontUrl: String, val quality: String, val backUrl: String, val sportImageUrl: String)
