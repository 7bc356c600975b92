/*
 * Wraps a screen's log items in a FatmanLogEvent keyed by the event number and emits it, paired
 * with the screen name, on logEvents.
 */
package org.galtalin.fatmananalytics.impl.logger

import logevents.FatmanLogEvent
import logitems.LogItem
import java.util.concurrent.TimeUnit

internal suspend fun FatmanLoggerImpl.emitLog(screenName: String, eventNumber: Long, logs: Set<LogItem>) = with(timeProvider.now()) {
    logEvents.emit(
        screenName to
                FatmanLogEvent(
                    logKey = eventNumber,
                    time = TimeUnit.MILLISECONDS.toMicros(this),
                    logs = logs
                )
    )
}
