/*
 * Stamps the update time, then publishes loaded games as state.
 */
package org.galtalin.widget.impl.presentation.top.line

import org.galtalin.widget.impl.presentation.base.game.DataState
import org.galtalin.widget.impl.presentation.base.game.EmptyGames
import widgetgames.WidgetGame

internal suspend fun BaseTopLineServiceDelegate.onGamesLoaded(it: List<WidgetGame>) {
    this.lastUpdateTime = System.currentTimeMillis()
    // An empty list maps to EmptyGames, never an empty DataState.
    gamesState.emit(if (it.isEmpty()) EmptyGames else DataState(
        it
    ))
}
