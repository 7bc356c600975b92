package champ

import cybergames.CyberGameModel

/** A championship of discipline [subSportId] (0 for a virtual sport [sportId]) with its [games]. */
data class ChampModel(
    val id: Long,
    val name: String,
    val sportId: Long,
    val subSportId: Long,
    val games: List<CyberGameModel>,
    val isFavorite: Boolean = false,
)

data class ChampInfoModel(val id: Long, val name: String, val image: String, val imageAlt: String)
