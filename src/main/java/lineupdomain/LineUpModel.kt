package lineupdomain

data class LineUpModel(
    val lineUps: List<TeamLineUp>,
    val players: List<Player>,
    val sectionId: Int,
    val teams: List<Team>,
) {
    data class TeamLineUp(val teamId: Long, val sections: List<Section>, val missingPlayers: List<MissingPlayer>)

    data class Section(val title: String, val players: List<Item>)

    /** A player's place: shirt number (0 for none), and row and column on the field (0 for none). */
    data class Item(val playerId: String, val number: Int, val row: Int, val column: Int)

    data class MissingPlayer(val playerId: String)

    data class Player(val id: String, val name: String, val imageId: String, val countryId: Long)

    data class Team(val id: Long, val title: String)
}
