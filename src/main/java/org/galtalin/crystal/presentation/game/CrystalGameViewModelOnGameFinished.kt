/*
 * Reports the end of a round from the locally cached game. It sends a GameFinishedCommand built
 * from that game's fields, then emits GameFinishedEvent with its finsum.
 */
package org.galtalin.crystal.presentation.game

import org.galtalin.core.domain.GameFinishedCommand

internal suspend fun CrystalGameViewModel.onGameFinished() {
    with(getCurrentGameUseCase.repository.localDataSource.currentGame) {
        gameCommandUseCase(
            GameFinishedCommand(
                finsum,
                defaultIsRisk,
                false,
                bsl,
                coefficient,
                bonus.bonusType,
                balans
            )
        )
        updateState(GameFinishedEvent(finsum))
    }
}
