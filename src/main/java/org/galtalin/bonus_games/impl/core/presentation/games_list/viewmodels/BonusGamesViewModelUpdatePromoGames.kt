/*
 * Writes the given statuses to the bonus games repository and only then calls refreshGames, so the
 * refresh runs after the write.
 */
package org.galtalin.bonus_games.impl.core.presentation.games_list.viewmodels

import workstatus.StatusItem

internal suspend fun BonusGamesViewModel.updatePromoGames(statusList: List<StatusItem>) {
    updateGamesStatusUseCase.bonusGamesRepository.updateStatuses(statusList)
    refreshGames()
}
