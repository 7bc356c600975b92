/*
 * Fetches the games of one category through the scenario's games source and pairs them with that
 * category's name, part type and id in a CategoryGames result. The games source, language provider
 * and other dependencies come from the outer scenario object.
 */
package org.galtalin.aggregator.impl.core.domain.usecases

import kotlinx.coroutines.flow.firstOrNull
import org.galtalin.onexcore.utils.flows.cached
import ws.CategoryGames
import zs.CategoryItem

internal class LoadCategoryGamesAsync(
    private val outer: GetGamesForNonAuthScenarioImpl,
    private val category: CategoryItem,
    private val limitLoadGames: Int,
    private val isForceUpdate: Boolean
) {
    /**
     * The category id is reused as the result's id, location and categoryId.
     */
    suspend operator fun invoke(): Result<CategoryGames> {
        val scenario = outer.scenario
        val gamesSource = scenario.gamesSource
        val languageProvider = scenario.languageProvider
        val id = category.id
        // Any exception becomes a failed Result instead of propagating, so callers can run many
        // loads at once and inspect each outcome separately.
        return runCatching {
            // Only the flow's first emission is used; a flow that ends without emitting gives an
            // empty list through orEmpty.
            gamesSource.getGames(
                count = limitLoadGames,
                categoryId = id,
                languageId = languageProvider.lang(),
                publisherIds = emptyList(),
                providerIds = emptyList(),
                isForceUpdate = isForceUpdate
            ).cached(true, true).firstOrNull().orEmpty().C0(8)
        }.map { games ->
            CategoryGames(
                id = id,
                categoryName = category.name,
                games = games,
                location = id,
                partType = category.partType,
                categoryId = id
            )
        }
    }
}
