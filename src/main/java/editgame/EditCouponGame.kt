/*
 * Copies a single-bet game's game id, sub-game id and title into the edit-coupon game model.
 */
package editgame

import org.galtalin.betting.core.coupon.models.SingleBetGame

data class EditCouponGame(val gameId: Long, val subGameId: Long, val title: String)

fun toEditCouponGame(game: SingleBetGame) = EditCouponGame(game.gameId, game.subGameId, game.title)
