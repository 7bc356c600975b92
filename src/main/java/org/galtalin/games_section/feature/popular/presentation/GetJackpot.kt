/*
 * Waits out the rest of a 180-second jackpot interval, then emits a jackpot state through
 * onJackpotTick every 180 seconds.
 */
package org.galtalin.games_section.feature.popular.presentation

import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.delay
import org.galtalin.onexcore.utils.flows.tickerFlow

internal suspend fun PopularOneXGamesViewModel.getJackpot() {
    // If the last load was 60 s ago the delay is 120000 ms; with no timestamp it is 0.
    val timeDiff = jackpotTimestamp?.let { timestamp ->
        min(
            180_000L,
            180_000L - (System.currentTimeMillis() - timestamp.toLong())
        )
    } ?: 0L
    delay(timeDiff)
    tickerFlow(180_000L, TimeUnit.MILLISECONDS) { tick -> onJackpotTick(tick) }.collect(jackpotState::emit)
}
