/*
 * Publishes a MarketClickedEvent for the game and bet by assigning eventState.value directly
 * instead of suspending on emit.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo

internal suspend inline fun WhoWinCardViewModelDelegateImpl.onMarketClicked12(
    game: SingleBetGame,
    betInfo: BetInfo,
) {
    eventState.value = MarketClickedEvent(game, betInfo)
}
