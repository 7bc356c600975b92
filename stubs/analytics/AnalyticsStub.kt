// Stand-in for the outside analytics backends: the analytics SDK's event call and the fatman log
// endpoint. It records what it is sent.
package stubs.analytics

import logevents.FatmanLogEvent
import org.galtalin.client1.features.main.AnalyticsAction
import org.galtalin.fatmananalytics.impl.logger.FatmanLogRepository

class AnalyticsStub : AnalyticsAction, FatmanLogRepository {
    data class Event(val event: String, val key: String, val value: String)

    data class Batch(val screen: String, val time: Long, val isForBackground: Boolean, val session: Long, val logItems: List<FatmanLogEvent>)

    val events = mutableListOf<Event>()
    val batches = mutableListOf<Batch>()

    override fun logEvent(event: String, key: String, value: String) {
        events += Event(event, key, value)
    }

    override suspend fun send(
        screen: String,
        time: Long,
        isForBackground: Boolean,
        screenWidth: Int,
        screenHeight: Int,
        session: Long,
        logItems: List<FatmanLogEvent>,
    ) {
        batches += Batch(screen, time, isForBackground, session, logItems)
    }
}
