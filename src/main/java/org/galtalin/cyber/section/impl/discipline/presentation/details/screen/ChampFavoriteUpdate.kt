/*
 * Suspend function object that flips a champ's favorite status by running either the add scenario
 * or the remove scenario on the view model with the given edit model.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import champ.ChampModel
import favorite.EditFavoriteChampModel
import kotlinx.coroutines.CoroutineScope

internal class ChampFavoriteUpdate(
    private val champ: ChampModel,
    private val viewModel: DisciplineDetailsViewModel,
    private val editFavoriteChampModel: EditFavoriteChampModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The branch uses the isFavorite value of the champ captured at construction: false adds
        // it to favorites and true removes it.
        when {
            !champ.isFavorite -> viewModel.addFavoriteChampScenario(editFavoriteChampModel)
            else -> viewModel.removeFavoriteChampScenario(editFavoriteChampModel)
        }
    }
}
