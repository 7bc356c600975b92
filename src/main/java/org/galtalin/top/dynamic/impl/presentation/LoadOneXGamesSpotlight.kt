/*
 * Builds the spotlight state from the GameCategory entries after ensureLoaded returns. The ids of
 * any games under maintenance go to setGameIds before posting, and otherwise the state is content
 * or empty.
 */
package org.galtalin.top.dynamic.impl.presentation

import gamecategory.GameCategory
import org.galtalin.onexuser.domain.entity.onexgame.configs.toGameId
import topmodel.ContentState
import topmodel.Empty
import topmodel.OneXGamesSpotlightState

suspend fun DynamicTopViewModel.loadOneXGamesSpotlightState() {
    ensureLoaded()

    val categories = getGameCategoriesUseCase().filterIsInstance<GameCategory>()
    // This branch always posts content, because a category list that holds a maintenance game is
    // non-empty. For example, one category with two games, one of them under maintenance, passes
    // one id.
    if (categories.any { category -> category.games.any { it.underMaintenance } }) {
        val gameIds = categories
            .flatMap { category -> category.games }
            .filter { it.underMaintenance }
            .map { it.type }
            .map { it.toGameId() }
        setGameIds(gameIds)
        post(OneXGamesSpotlightState(ContentState, categories))
        return
    }

    val state = if (categories.isNotEmpty()) {
        OneXGamesSpotlightState(ContentState, categories)
    } else {
        OneXGamesSpotlightState(Empty)
    }
    post(state)
}
