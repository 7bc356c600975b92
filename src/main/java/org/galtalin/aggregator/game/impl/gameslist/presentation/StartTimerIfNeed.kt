/*
 * Registers the PLAY_FOR_REAL limited listener before waiting, sleeps for state.limitSeconds, then
 * emits TimeLimitReachedAction; for example, 30 seconds becomes a 30000 ms delay.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import gamestate.TimeLimitReachedAction
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType

internal suspend fun AggregatorMultiModeGameViewModel.startTimerIfNeed() {
    state.limitedListeners.add(AggregatorGameLimitedListenerType.PLAY_FOR_REAL)
    delay(TimeUnit.SECONDS.toMillis(state.limitSeconds))
    sendEvent(TimeLimitReachedAction)
}
