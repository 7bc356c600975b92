/*
 * Copies a core BetInfo's game id, bet id, parameter and coefficient into a small edit-coupon
 * model.
 */
package editbetinfo

import org.galtalin.betting.core.zip.model.bet.BetInfo

data class EditCouponBetInfo(val gameId: Long, val betId: Long, val param: Double, val coef: Double)

fun toEditCouponBetInfo(betInfo: BetInfo) = EditCouponBetInfo(betInfo.gameId, betInfo.betId, betInfo.param, betInfo.coef)
