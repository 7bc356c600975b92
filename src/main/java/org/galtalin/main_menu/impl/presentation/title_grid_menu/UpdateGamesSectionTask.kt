/*
 * Rebuilds the games section: it reads the current language, loads the games, passes them through
 * the view model's games scenario, turns each one into a card item and stores the list in
 * sectionsState under the GAMES key. execute is an extension on CoroutineScope, so it must be
 * called inside a scope.
 */
package org.galtalin.main_menu.impl.presentation.title_grid_menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.common.mappers.createGameCardItem

internal class UpdateGamesSectionTask(
    private val viewModel: TitledGridCardItemsViewModel,
) {
    suspend fun CoroutineScope.execute() {
        val lang = viewModel.languageProvider.getLanguage()
        // Adding the map replaces only the GAMES entry, so every other section keeps its items.
        viewModel.sectionsState.update {
            // A failed load leaves the games section empty
            it + mapOf(
                MenuSectionType.GAMES to viewModel.gamesSectionScenario(runCatching { viewModel.loadGames() }.getOrNull() ?: listOf()).map {
                    // getSportsUseCase and getGameUrls run again for each game.
                    createGameCardItem(
                        it,
                        viewModel.iconsHelperProvider,
                        viewModel.recentGames,
                        lang,
                        MenuSectionType.GAMES,
                        true,
                        viewModel.getSportsUseCase(),
                        viewModel.gameUrlProvider.getGameUrls()
                    )
                }
            )
        }
    }

}
