/*
 * Plays one round with the stored bet, bonus and balance. It then clears errors, sends
 * GameStartedCommand and emits the result with the balance currency.
 */
package org.galtalin.crystal.presentation.game

import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.onexuser.domain.exceptions.BalanceNotExistException

internal suspend fun CrystalGameViewModel.playGame() {
    val gameData = playGameUseCase.gamesRepository.gameDataSource
    val bonus = gameData.bonus
    val betSum = gameData.betSum
    // With no active balance, this throws before any play request is made.
    val balance = gameData.activeBalance ?: throw BalanceNotExistException(-1L)
    val crystalResult = playGameUseCase.repository.play(betSum, balance.id, bonus)
    val currency = balanceCurrencyUseCase()
    errorHandlerUseCase.clear()
    gameCommandUseCase(BaseGameCommand.GameStartedCommand)
    updateState(
        GamePlayedEvent(crystalResult, currency)
    )
}
