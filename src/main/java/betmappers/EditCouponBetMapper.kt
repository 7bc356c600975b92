/*
 * An extension-function form of editbetinfo's conversion from BetInfo to an edit-coupon bet.
 */
package betmappers

import org.galtalin.betting.core.zip.model.bet.BetInfo

fun BetInfo.toEditCouponBet() = editbetinfo.toEditCouponBetInfo(this)
