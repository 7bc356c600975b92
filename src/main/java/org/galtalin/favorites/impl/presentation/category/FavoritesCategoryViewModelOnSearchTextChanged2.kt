/*
 * Publishes a search text change after a 500 ms pause to searchQueryFlow, which feeds the games
 * filter. For a non-empty query it also logs the search under a screen type chosen from the
 * category.
 */
package org.galtalin.favorites.impl.presentation.category

import categoryparams.toFavoriteCategoryType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.galtalin.analytics.domain.scope.search.SearchScreenType
import org.galtalin.favorites.impl.domain.models.FavoriteCategoryType

internal class FavoritesCategoryViewModelOnSearchTextChanged2(
    private val viewModel: FavoritesCategoryViewModel,
    private val query: String,
    private val screenName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope): Unit = with(viewModel) {
        // delay is cancellable, so a run cancelled within these 500 ms neither publishes nor logs
        // its query.
        delay(500)
        searchQueryFlow.value = query
        // Clearing the query still updates the flow and restores the unfiltered list, but it is
        // not logged.
        if (query.isNotEmpty()) {
            // The when covers TEAM and CHAMPIONSHIP with no else, so any new category type needs a
            // branch here.
            val searchType = when (screenParams.toFavoriteCategoryType()) {
                FavoriteCategoryType.TEAM -> {
                    SearchScreenType.FAVORITES_TEAM
                }

                FavoriteCategoryType.CHAMPIONSHIP -> {
                    SearchScreenType.FAVORITES_CHAMP
                }
            }
            searchLogger.logSearch(
                searchType,
                query
            )
            // The analytics event pairs the caller's screen name with the screen type's
            // searchScreenValue.
            val searchValue = searchType.searchScreenValue
            analyticsLogger.trackSearch(
                screenName,
                searchValue,
                query
            )
        }
    }

}
