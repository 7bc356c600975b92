/*
 * Marks the state as loading, reads the level for levelId from the repository, then stores it.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import kotlinx.coroutines.flow.update

internal suspend fun LevelsViewModel.fetchLevels() {
    stateHolder.b.update { it.copy(isLoading = true) }
    val level = getLevelsUseCase.levelsRepository.getLevel(levelId)
    stateHolder.b.update { it.copy(level = level) }
}
