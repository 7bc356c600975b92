package duelmodel

data class PlayerModel(val id: Long, val name: String)

/** The two teams of the duel. */
data class PlayersDuelState(val currentTeamFirst: List<PlayerModel>, val currentTeamSecond: List<PlayerModel>)

/** The two teams of the duel by player id. */
data class PlayersDuelStateModel(val teamOne: List<Long>, val teamTwo: List<Long>)

/** The players the game offers, with the teams it starts with. */
data class AvailablePlayers(val teamOne: List<PlayerModel>, val teamTwo: List<PlayerModel>)
