/*
 * Copies a bet's game id, bet id, name, coefficient, param and player id into a SimpleBetZip.
 */
package betzip

import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.zip.model.bet.BetZip

fun toSimpleBetZip(bet: BetZip) = SimpleBetZip(bet.gameId, bet.betId, bet.name, bet.coef, bet.param, bet.playerId)
