package org.galtalin.betting.core.coupon.models

/** A game as the coupon keeps it; [subGameId] is the (sub-)game the bet is on, [mainGameId] its parent (0: none). */
data class SingleBetGame(
    val gameId: Long,
    val mainGameId: Long,
    val subGameId: Long,
    val title: String,
    val champName: String,
    val sportId: Long,
    val marketName: String = "",
    val champId: Long = 0,
)

/** A bet as the coupon keeps it. */
data class SimpleBetZip(val gameId: Long, val betId: Long, val name: String, val coef: Double, val param: Double, val playerId: Long)

typealias CouponEntryFeature = entrypoint.CouponEntryFeature
