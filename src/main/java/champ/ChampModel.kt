package champ

/** A championship of the cyber section, with its discipline's name and whether the user follows it. */
data class ChampModel(val id: Long, val name: String, val discipline: String, val virtual: Boolean, val live: Boolean, val isFavorite: Boolean)
