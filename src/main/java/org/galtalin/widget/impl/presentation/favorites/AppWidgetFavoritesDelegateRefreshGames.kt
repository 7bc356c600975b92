/*
 * Decides on each refresh between a full reload through notifyUpdate and replaying the state
 * cached in stateFlow.
 */
package org.galtalin.widget.impl.presentation.favorites

import kotlinx.coroutines.delay
import org.galtalin.widget.impl.presentation.base.game.EmptyGames

internal suspend fun AppWidgetFavoritesDelegate.refreshGames() {
    // Reload at most every 15 seconds; otherwise re-emit the last known state
    if ((lastUpdate ?: 0L) < System.currentTimeMillis() - 15_000) {
        // A null lastUpdate counts as 0, so the first refresh always reloads.
        lastUpdate = System.currentTimeMillis()
        notifyUpdate()
    } else {
        delay(1500)
        // An empty replay cache falls back to emitting EmptyGames.
        stateFlow.replayCache.firstOrNull()
            .let { if (it != null) stateFlow.emit(it) else stateFlow.emit(EmptyGames) }
    }
}
