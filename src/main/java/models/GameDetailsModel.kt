package models

/** The ids that a launched game's side data (line statistic, match review, stadium) is fetched by. */
data class GameDetailsModel(val lineId: Long, val matchId: Long, val gameId: Long, val subGameId: Long)
