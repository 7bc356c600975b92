/*
 * Lets a SingleBetGame be converted with extension syntax by delegating to
 * editgame.toEditCouponGame.
 */
package gamemappers

import org.galtalin.betting.core.coupon.models.SingleBetGame

fun SingleBetGame.toEditCouponGame() = editgame.toEditCouponGame(this)
