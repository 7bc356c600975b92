package org.galtalin.widget.impl.presentation.top.line

import kotlinx.coroutines.cancel
import org.galtalin.widget.impl.presentation.base.game.GameUpdateEvent
import prophylaxis.ProphylaxisActive
import prophylaxis.ProphylaxisStatus

// An active prophylaxis stops the running load; otherwise loading restarts unless it is still running.
internal suspend fun BaseTopLineServiceDelegate.collectServiceEvent(it: ProphylaxisStatus) {
    isProphylaxis = it is ProphylaxisActive
    if (isProphylaxis) {
        // This message must match the check in handleLoadDataError, which drops this cancellation
        // instead of logging it as an error.
        loadingJob?.cancel("PROPHYLAXIS_CANCEL")
        gamesState.emit(
            GameUpdateEvent(
                (it as ProphylaxisActive).date,
                it.time
            )
        )
    } else {
        // A null job also fails this check, so a missing job triggers a reload.
        if (loadingJob?.isActive != true) {
            reloadData()
        }
    }
}
