package org.galtalin.statistic.lastgames.data.repository

import org.galtalin.statistic.lastgames.domain.model.FilterModel

/**
 * Loads last-game data for the selected game and filter through the repository.
 *
 * Загружает данные прошлых игр для выбранной игры и фильтра через repository.
 */
internal class LoadLastGameDataAction(
    private val repository: LastGameRepositoryImpl,
    private val gameId: String,
    private val filterModel: FilterModel
) {
    suspend operator fun invoke() {
        // Any value from fetchLastGames is discarded; gameId and filterModel are fixed when the
        // action is built.
        repository.fetchLastGames(gameId, filterModel)
    }
}
