/*
 * Decides what happens after the user picks a balance for a game. A bonus account is stopped with
 * a transfer prompt or a not-allowed event. Every other case launches the block that carries on
 * with the chosen account.
 */
package org.galtalin.aggregator.popular.classic.impl.presentation.delegates

import aggregatorevents.PopularClassicAggregatorDelegateEvent
import org.galtalin.aggregator.api.model.Game
import org.galtalin.balance.model.BalanceModel

internal fun PopularClassicAggregatorDelegate.onBalanceChosen(
    balance: BalanceModel,
    game: Game,
    subcategoryId: Int,
    gameMetricsUid: String,
) {
    // Branch order matters: needTransfer is tested before noLoyalty, so a bonus balance on a game
    // with both flags gets only the transfer alert.
    when {
        balance.typeAccount.isBonus && game.needTransfer -> {
            events.send(
                PopularClassicAggregatorDelegateEvent.ShowTransferFromBonusToOtherAccountAlert,
            )
        }
        balance.typeAccount.isBonus && game.noLoyalty -> {
            events.send(
                PopularClassicAggregatorDelegateEvent.ShowBalanceIsNotAllowed(
                    game = game,
                    categoryId = subcategoryId,
                ),
            )
        }
        else -> {
            // This branch covers non-bonus accounts, and bonus accounts on games with neither flag
            // set; the balance id becomes accountId and subcategoryId becomes categoryId.
            coroutineContextProvider.get().launch(
                PopularClassicAggregatorDelegateOnBalanceChosenBlock(
                    delegate = this,
                    game = game,
                    accountId = balance.id,
                    categoryId = subcategoryId,
                    gameUid = gameMetricsUid,
                ),
            )
        }
    }
}
