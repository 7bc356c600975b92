/*
 * Starts a game once the user picks a balance, or posts an event when a bonus balance can't be
 * used for that game.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import gameevents.BonusAccountNeededEvent
import gameevents.NoLoyaltyGameEvent
import org.galtalin.aggregator.api.model.Game
import org.galtalin.balance.model.BalanceModel

internal fun PopularAggregatorDelegate.onBalanceChosen(
    balance: BalanceModel,
    game: Game,
    subcategoryId: Int,
    gameMetricsUid: String
) {
    val needSelectAccount = balance.typeAccount.isBonus()

    // Branch order matters: a bonus balance on a game needing transfer posts
    // BonusAccountNeededEvent even if noLoyalty is set, and a non-bonus balance always reaches
    // launchGame.
    when {
        needSelectAccount && game.needTransfer -> {
            events.post(BonusAccountNeededEvent)
        }

        needSelectAccount && game.noLoyalty -> {
            // For selected Bonus account we cant play it
            events.post(NoLoyaltyGameEvent(game, subcategoryId))
        }

        else -> {
            launchGame(
                game,
                balance.id,
                subcategoryId,
                gameMetricsUid
            )
        }
    }
}
