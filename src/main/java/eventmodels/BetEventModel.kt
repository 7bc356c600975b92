package eventmodels

/** One event of a bet: the game, the bet type with its parameter, the coefficient taken and the player. */
data class BetEventModel(val gameId: Long, val betType: Long, val param: Double, val coef: Double, val playerId: Long = 0)
