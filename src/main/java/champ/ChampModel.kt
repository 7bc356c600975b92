package champ

import cybergames.CyberGameModel

/**
 * A championship of discipline [subSportId] (0 for a virtual sport [sportId]) with its [games]; the section's lists
 * carry its [discipline]'s name, whether that is [virtual], whether it is [live] and whether the user follows it.
 */
data class ChampModel(
    val id: Long,
    val name: String,
    val sportId: Long = 0,
    val subSportId: Long = 0,
    val games: List<CyberGameModel> = emptyList(),
    val isFavorite: Boolean = false,
    val discipline: String = "",
    val virtual: Boolean = false,
    val live: Boolean = false,
)

data class ChampInfoModel(val id: Long, val name: String, val image: String, val imageAlt: String)
