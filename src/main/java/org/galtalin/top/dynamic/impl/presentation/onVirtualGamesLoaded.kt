/*
 * Handles loaded virtual games in two steps: it dispatches their aggregator games as a GamesAction
 * to the games delegate, then sets a BroadcastEvent built from UI models.
 */
package org.galtalin.top.dynamic.impl.presentation

import dashboardaction.GamesAction

import gamemapper.toUiModel

import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.udf.PopularDashboardUdfDelegate

import topmodel.BroadcastEvent
import topmodel.ContentState
import topmodel.Empty

import virtualgame.VirtualGame

internal suspend fun DynamicTopViewModel.onVirtualGamesLoaded(list: List<VirtualGame>) {
    val items = list.map { it.aggregatorGame }
    val request = GamesAction(items.toList())
    (gamesUdfDelegate as PopularDashboardUdfDelegate).dispatch(request)
    // An empty list still dispatches an empty GamesAction above, but it sets Empty with no items
    // instead of ContentState.
    setState(
        if (list.isNotEmpty()) {
            BroadcastEvent(
                state = ContentState,
                items = list.map { it.toUiModel() }
            )
        } else {
            BroadcastEvent(state = Empty)
        }
    )
}
