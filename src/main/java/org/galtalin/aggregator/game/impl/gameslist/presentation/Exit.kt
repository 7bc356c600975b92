/*
 * Refreshes the balance on exit, showing a loader only if the refresh takes longer than two
 * seconds.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import androidx.lifecycle.viewModelScope
import java.util.concurrent.TimeUnit
import org.galtalin.ui_core.utils.launchWithDelay
import org.galtalin.uikit.utils.cancelJob

internal suspend fun AggregatorGameViewModel.exit() {
    loaderJob.cancelJob()

    loaderJob = viewModelScope.launchWithDelay(
        delayInMilliseconds = 2000L,
        timeUnit = TimeUnit.MILLISECONDS,
        exceptionHandler = { }
    ) {
        sendEffect { withLoader(it) }
    }

    try {
        balanceUseCase.refreshBalance()
    } finally {
        // Cancels the delayed loader launch whether the refresh succeeds or throws, so a fast
        // refresh never shows it.
        loaderJob.cancelJob()
    }
}
