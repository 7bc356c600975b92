/*
 * Loads team images for the current gameId and sportId under the given theme. It maps them and
 * stores the result in the state's teamStatisticImages, and copy keeps the other fields.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import mapper.mapTeamImages
import org.galtalin.onexcore.themes.Theme
import uimodel.FightStatisticUiState

internal suspend fun FightStatisticViewModel.observeTheme(
    theme: Theme
) {
    val state = mapTeamImages(this.getTeamImagesUseCase(gameId, sportId, theme, 0L))
    (this.stateHolder.b as MutableStateFlow<FightStatisticUiState>).update { model ->
        model.copy(teamStatisticImages = state)
    }
}
