/*
 * Shows progress, loads the active game for the provider's game id, pushes its bet and choice out,
 * and applies the loaded state last.
 */
package org.galtalin.apple_fortune.presentation.game

import commands.ConnectionErrorEvent

internal suspend fun AppleFortuneGameViewModel.getActiveGame() {
    showProgress()

    val car = getActiveGameScenario.repository.getActiveGame(
        gameId = getActiveGameScenario.gameTypeProvider.gameType.gameId
    )
    updateBet(bet = car.bet)
    gameCommandUseCase.invoke(ConnectionErrorEvent(value = car.choice))

    applyGameState(state = car)
}
