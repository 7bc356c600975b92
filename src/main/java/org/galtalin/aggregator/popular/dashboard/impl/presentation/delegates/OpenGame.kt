/*
 * Opens a game from the popular dashboard after an optional connectivity check and a demo-mode
 * check. With the demo toggle on, it only navigates to DemoGameAction. Otherwise it asks
 * gameStateUseCase for a restriction and records the game as opened unless demo is available. It
 * then either posts an event for the restriction or selects the aggregator balance and calls
 * launchGame.
 */
package org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates

import demogame.DemoGameAction
import gameevents.AuthAccountNeededEvent
import gameevents.BonusAccountNeededEvent
import gameevents.NeedBetAccountEvent
import gameevents.RealAccountNeededEvent
import gamestate.AuthAccountNeeded
import gamestate.BonusAccountNeeded
import gamestate.DemoAvailable
import gamestate.NeedBetAccount
import gamestate.RealAccountNeeded
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import org.galtalin.aggregator.api.model.Game
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType

internal suspend fun PopularAggregatorDelegate.openGame(
    game: Game,
    subcategoryId: Int,
    gameMetricsUid: String,
    needCheckConnection: Boolean = true,
    needCheckGame: Boolean,
    coroutineScope: CoroutineScope,
    errorHandler: (Throwable) -> Unit
) {
    // Reads only the first connection state; an explicit false throws UnknownHostException to the
    // caller, and any other value continues.
    if (needCheckConnection) {
        val networkState = internetConnection.connectionStateFlow().first()
        if (networkState == false) {
            throw UnknownHostException()
        }
    }

    val sales = featureToggles.isEnabled(FeatureToggleType.AGGREGATOR_DEMO_MODE)
    if (sales) {
        contextProviders.get().navigate(
            DemoGameAction(
                this,
                game,
                subcategoryId,
                needCheckGame,
                gameMetricsUid,
            )
        )
        // Returning here skips the game-state check, so favorites are not updated in demo mode.
        return
    }

    val typeRestriction = gameStateUseCase.checkGameState(
        game.id,
        game.needTransfer,
    )

    // Every restriction except DemoAvailable, including the account-needed ones, saves the game as
    // opened.
    if (typeRestriction != DemoAvailable) {
        favoritesUseCase.saveOpenedGame(game.id)
    }

    when (typeRestriction) {
        AuthAccountNeeded -> {
            events.post(
                AuthAccountNeededEvent(
                    game,
                    subcategoryId
                )
            )
        }

        NeedBetAccount -> {
            events.post(NeedBetAccountEvent)
        }

        RealAccountNeeded -> {
            // An unauthorized user gets no event at all; for an authorized user the game state is
            // cleared before RealAccountNeededEvent is posted.
            val authorized = checkUseCase.isAuthorized()
            if (authorized) {
                clearGameState.clear()
                events.post(
                    RealAccountNeededEvent(
                        game,
                        subcategoryId,
                    )
                )
            }
        }

        BonusAccountNeeded -> {
            events.post(BonusAccountNeededEvent)
        }

        else -> {
            // Выберем счет для игры...
            val balanceModel = balances.getBalanceScenario().getBalance(BalanceScreenType.AGGREGATOR)
            balances.getSaveBalanceScenario().saveBalance(BalanceScreenType.AGGREGATOR, balanceModel)
            launchGame(
                game,
                balanceModel.id,
                subcategoryId,
                gameMetricsUid
            )
        }
    }
}
