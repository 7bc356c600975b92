/*
 * Sets or clears a team's favorite status through the view model's use case each time it is
 * invoked, using the flag fixed at construction.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import hs2.FavoriteTeamUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * Добавляет/удаляет команду из избранного через [FavoriteTeamUseCase].
 */
internal class FavoriteTeamUpdater(
    private val viewModel: GameAdvancedViewModel,
    private val teamId: Long,
    private val favorite: Boolean
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // A task id is fetched on every call, just before the use case runs.
        val taskId = viewModel.taskIdProvider.getTaskId()
        viewModel.favoriteTeamUseCase.invoke(teamId, taskId, 0L, favorite)
    }
}
