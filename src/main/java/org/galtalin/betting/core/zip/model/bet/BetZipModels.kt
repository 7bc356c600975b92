package org.galtalin.betting.core.zip.model.bet

/** A bet with its coefficient as the coefficient type shows it ([coefView]). */
data class BetInfo(
    val gameId: Long,
    val betId: Long,
    val name: String,
    val coef: Double,
    val coefView: String,
    val param: Double,
    val playerId: Long,
    val subSportId: Long,
)

/** A game of a card: [name] is its (sub-)game title, such as "1st half". */
data class GameZip(
    val gameId: Long,
    val mainGameId: Long,
    val name: String,
    val title: String,
    val champName: String,
    val sportId: Long,
)

data class BetZip(val gameId: Long, val betId: Long, val name: String, val coef: Double, val param: Double, val playerId: Long) {
    fun getBetTypeId(): Long = betId
}

data class CouponBetModel(val game: GameZip, val betZip: BetZip)

class CouponMapper {
    /** The tapped bet [betId] of game [gameId], with the game's data from the card's [entries]. */
    fun map(entries: List<GameZip>, gameId: Long, itemId: Long, name: String, betId: Long, coef: Double, param: Double, playerId: Long) =
        CouponBetModel(
            entries.firstOrNull { it.gameId == gameId } ?: GameZip(gameId, 0, "", "", "", 0),
            BetZip(gameId, betId, name, coef, param, playerId),
        )
}
