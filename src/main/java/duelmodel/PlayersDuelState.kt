/*
 * Models duel teams as full player models, for the current and the available lists, and as bare
 * player ids in the state model.
 */
package duelmodel

data class PlayerModel(val id: Long, val name: String)

data class PlayersDuelState(val currentTeamFirst: List<PlayerModel>, val currentTeamSecond: List<PlayerModel>)

data class PlayersDuelStateModel(val teamOne: List<Long>, val teamTwo: List<Long>)

data class AvailablePlayers(val teamOne: List<PlayerModel>, val teamTwo: List<PlayerModel>)
