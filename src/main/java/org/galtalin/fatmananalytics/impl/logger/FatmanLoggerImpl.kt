package org.galtalin.fatmananalytics.impl.logger

import android.app.ActivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logevents.FatmanLogEvent
import logitems.LogItem

/** The in-house event logger: it gathers events by screen and sends them in batches. */
class FatmanLoggerImpl(
    internal val scope: CoroutineScope,
    internal val logProvider: FatmanLogProvider,
    internal val clockSettings: ClockSettings,
    internal val clock: FatmanClock,
    internal val androidDependencies: AndroidDependencies,
    internal val sessionUseCase: SessionUseCase,
    internal val timeProvider: TimeProvider,
) {
    internal val logsByScreen: MutableMap<String, List<FatmanLogEvent>> = LinkedHashMap()
    internal var logJob: Job? = null
    internal val logEvents = MutableSharedFlow<Pair<String, FatmanLogEvent>>(extraBufferCapacity = 64)

    init {
        scope.launch { logEvents.collect { collectLogEvent(it) } }
    }

    fun log(screenName: String, eventNumber: Long, logs: Set<LogItem>) {
        scope.launch { emitLog(screenName, eventNumber, logs) }
    }

    /** Events logged while the app is not in the foreground are marked as background events. */
    internal fun checkEventsAllowed(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
