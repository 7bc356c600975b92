/*
 * Turns each list of recommended games from source into a list of favourites-category cards, one
 * card per game in the same order. Every collect collects source anew. Each emission is mapped
 * with the view model's resource manager, image loader and remote config, plus the given champ
 * images and special events.
 */
package org.galtalin.aggregator.impl.category.domain.usecases

import champimages.ChampImagesHolder
import gamemappers.toFavoriteGameUiItem
import games.GameModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryViewModel
import org.galtalin.special_event.api.main.domain.eventinfo.model.SpecialEventInfoModel
import uimodels.UiItem

/** The recommended games ([source]) as the favourites category's cards (branch 1 of the shared capturing flow). */
class CapturingMappedFlow(
    private val source: Flow<List<GameModel>>,
    private val viewModel: FavoritesCategoryViewModel,
    private val champImagesHolder: ChampImagesHolder,
    private val specialEvents: List<SpecialEventInfoModel>,
    private val branch: Int,
) : Flow<List<UiItem>> {
    /**
     * with(viewModel) supplies resourceManager, imageLoader and the remote config;
     * remoteConfigUseCase() is called again for every game in every emission.
     */
    override suspend fun collect(collector: FlowCollector<List<UiItem>>) = with(viewModel) {
        source.collect { games ->
            collector.emit(
                games.map {
                    it.toFavoriteGameUiItem(
                        resourceManager, imageLoader, remoteConfigUseCase(), remoteConfig.dynamicImageSizes, remoteConfig.requestLookingFor,
                        champImagesHolder, specialEvents,
                    )
                },
            )
        }
    }
}
