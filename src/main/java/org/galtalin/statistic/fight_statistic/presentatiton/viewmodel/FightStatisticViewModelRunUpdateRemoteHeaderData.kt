/*
 * Asks updateHeaderDataUseCase to update header data for the current gameId.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

internal suspend fun FightStatisticViewModel.runUpdateRemoteHeaderData() {
    this.updateHeaderDataUseCase(
        this.gameId
    )
}
