package org.galtalin.widget.impl.presentation.top.line

import kotlinx.coroutines.delay
import org.galtalin.onexcore.utils.ext.cancelJob
import org.galtalin.widget.impl.presentation.base.game.EmptyGames

// Reloads when the last update is older than 30 seconds, otherwise re-emits the current state.
internal suspend fun BaseTopLineServiceDelegate.requestRefreshGames() {
    // A null time counts as 0, so the first request always reloads. Example: updated at 100000 ms,
    // now 125000, still within 30000, so no reload.
    if ((this.lastUpdateTime
            ?: 0L) < System.currentTimeMillis() - 30000L
    ) {
        // Stamped before reloading, so requests in the next 30 seconds don't restart the load.
        this.lastUpdateTime = System.currentTimeMillis()
        this.loadingJob.cancelJob()
        reloadData()
    } else {
        delay(1500)
        // Re-emits the first replayed state, or EmptyGames when none is cached.
        gamesState.emit(gamesState.replayCache.firstOrNull() ?: EmptyGames)
    }
}
