/*
 * Builds a SingleBetGame from a GameZip; gameId fills the first and third arguments, and
 * mainGameId the second.
 */
package gamemapper

import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.GameZip

fun toSingleBetGame(game: GameZip) = SingleBetGame(game.gameId, game.mainGameId, game.gameId, game.title, game.champName, game.sportId)
