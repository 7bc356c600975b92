/*
 * Logs a game-opened event and a screen action for the current game, then reloads the current
 * balance and passes its id to balanceSelector.
 */
package org.galtalin.core.presentation.balance

import org.galtalin.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.galtalin.fatmananalytics.api.domain.models.FatmanScreenType

internal suspend fun OnexGameBalanceViewModel.plusClicked(screenName: String) {
    gameAnalytics.trackGameOpened(
        gameId = gameParams.game.gameId,
        precedingScreenType = OneXGamePrecedingScreenType.Game
    )
    fatmanAnalytics.track(
        gameId = gameParams.game.gameId.toInt(),
        actionName = screenName,
        serviceType = FatmanScreenType.XGAMES.value
    )
    val newBalance = loadCurrentBalance()
    balanceSelector.select(accountId, true, newBalance.id)
}
