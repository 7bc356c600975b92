package champslive

/** A live championship with the number of its games. */
data class ChampLive(val id: Long, val name: String, val games: Int)

/** What a load of the top live championships gave. */
sealed interface SportChampsLiveEvent

data class ContentEvent(val champLive: List<ChampLive>) : SportChampsLiveEvent

data object EmptyEvent : SportChampsLiveEvent

data object ErrorEvent : SportChampsLiveEvent

/** The load failed after the section had shown [champLive]: they stay. */
data class SuccessEvent(val champLive: List<ChampLive>?) : SportChampsLiveEvent
