package games

/** A line or live game as the favourites show it. */
data class GameModel(
    val id: Long,
    val sportId: Long,
    val sportName: String,
    val champId: Long,
    val champName: String,
    val teamOne: String,
    val teamTwo: String,
    val isLive: Boolean,
)
