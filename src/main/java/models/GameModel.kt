package models

/** A top game: [teams] in their order on the card. */
data class GameModel(val id: Long, val sportId: Long, val name: String, val champName: String, val sportName: String, val teams: List<String>)
