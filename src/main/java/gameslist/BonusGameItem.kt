/*
 * Pairs a game card's display state with the game's type, flag and name, and its iframe and
 * full-screen options.
 */
package gameslist

import gamecard.GameCardState
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

data class BonusGameItem(
    val card: GameCardState,
    val gameType: OneXGamesTypeCommon,
    val gameFlag: String,
    val gameName: String,
    val iFrame: Boolean,
    val fullScreenEnabled: Boolean,
)
