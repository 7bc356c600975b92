/*
 * Updates the work status of the given game ids through the view model's use case, then rebuilds
 * its items.
 */
package org.galtalin.main_menu.impl.presentation.title_grid_menu

internal class UpdateGamesWorkStatusTask(
    private val viewModel: TitledGridCardItemsViewModel,
    private val gameIdList: List<Long>
) {

    suspend fun execute(
    ) {
        viewModel.updateGamesWorkStatusUseCase(gameIdList)
        viewModel.rebuildItems()
    }
}
