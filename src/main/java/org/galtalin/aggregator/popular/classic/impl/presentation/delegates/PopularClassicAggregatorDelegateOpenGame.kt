/*
 * Opens a game after checking connectivity and then the game's state. It takes the current
 * connectivity value and throws UnknownHostException when offline. When the demo-mode toggle is on
 * it launches the demo flow and returns. Otherwise it asks gameActionScenario for the game's
 * state, which chooses an alert event or, for the remaining states, selects and stores the
 * aggregator balance. It then launches the same block that onBalanceChosen uses.
 */
package org.galtalin.aggregator.popular.classic.impl.presentation.delegates

import aggregatorevents.PopularClassicAggregatorDelegateEvent
import androidx.compose.foundation.text.ClassicDemoLaunch
import gameactions.GameActionState
import java.net.UnknownHostException
import kotlinx.coroutines.flow.first
import org.galtalin.aggregator.api.model.Game
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType

internal suspend fun PopularClassicAggregatorDelegate.openGame(
    game: Game,
    subcategoryId: Int,
    gameMetricsUid: String,
) {
    // first() suspends until the provider emits once and then uses only that value.
    val onlineMode = internetConnectionProvider.observe().first()

    if (!onlineMode) {
        // Going offline aborts before any toggle check, state lookup or event is sent.
        throw UnknownHostException()
    }

    if (featureToggleUseCase(FeatureToggleType.AGGREGATOR_DEMO_MODE)) {
        coroutineContextProvider.get().launch(
            block = ClassicDemoLaunch(this, game, subcategoryId, gameMetricsUid, 4)
        )
        // Demo mode skips the state lookup, the favorites check and the balance selection
        // entirely.
        return
    }

    val gameState = gameActionScenario.run(game.id, game.needTransfer)

    // Favorites are checked for every state except Unavailable, including the states that only
    // show an alert.
    if (gameState != GameActionState.Unavailable) {
        favoritesUseCase.check(game.id)
    }

    when (gameState) {
        GameActionState.NotAllowed -> {
            events.send(
                PopularClassicAggregatorDelegateEvent.ShowDeniedAlert(
                    game = game,
                    categoryId = subcategoryId,
                )
            )
        }

        GameActionState.Blocked -> events.send(PopularClassicAggregatorDelegateEvent.ShowGameBlocked)
        GameActionState.NoLoyalty -> {
            // When isAllowed is false, NoLoyalty sends no event and does not call clearUseCase.
            if (aggregatorCheckUseCase.isAllowed) {
                clearUseCase()
                events.send(
                    PopularClassicAggregatorDelegateEvent.ShowBonusDeniedAlert(
                        game = game,
                        categoryId = subcategoryId,
                    )
                )
            }
        }

        // Unknown shows the same transfer alert that onBalanceChosen shows for a bonus balance on
        // a game that needs a transfer.
        GameActionState.Unknown -> events.send(PopularClassicAggregatorDelegateEvent.ShowTransferFromBonusToOtherAccountAlert)
        else -> {
            // This branch also runs for Unavailable, the one state that skipped the favorites
            // check.
            val account =
                balanceFeature.balanceScenario().select(type = BalanceScreenType.AGGREGATOR)
            // The selected account is written back as the aggregator balance before the block is
            // launched with its id.
            balanceFeature.updateBalanceScenario().update(BalanceScreenType.AGGREGATOR, account)
            coroutineContextProvider.get().launch(
                block = PopularClassicAggregatorDelegateOnBalanceChosenBlock(
                    delegate = this,
                    game = game,
                    accountId = account.id,
                    categoryId = subcategoryId,
                    gameUid = gameMetricsUid
                )
            )
        }
    }
}
