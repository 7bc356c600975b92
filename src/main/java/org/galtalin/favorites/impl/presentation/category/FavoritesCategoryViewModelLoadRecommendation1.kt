/*
 * Loads recommendations and publishes them as content state. Target events come from the
 * recommendations filter flag and remote config, and are mapped through CapturingMappedFlow.
 * Errors go to handleError and each mapped list is written to stateFlow.
 */
package org.galtalin.favorites.impl.presentation.category

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.galtalin.aggregator.impl.category.domain.usecases.CapturingMappedFlow

internal class FavoritesCategoryViewModelLoadRecommendation1(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope): Unit = with(viewModel) {
        val list = sportsProvider()
        val champImagesHolder = gamesUseCase()
        val targetEvents = recommendationsScope(
            featureFlags.value.recommendationsFilter,
            remoteConfig.recommendationsConfig
        )

        // catch sits before onEach, so it covers mapping failures but not the state update. The
        // empty collect drives the flow and suspends until it ends.
        CapturingMappedFlow(
            targetEvents,
            this,
            champImagesHolder,
            list,
            1
        ).catch(FavoritesCategoryViewModelLoadRecommendation1_2(this))
            .onEach(FavoritesCategoryViewModelLoadRecommendation1_3(this))
            .collect()
    }

}
