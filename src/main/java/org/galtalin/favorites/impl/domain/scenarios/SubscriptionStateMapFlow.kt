package org.galtalin.favorites.impl.domain.scenarios

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import localsubscription.ActiveSubscriptionState
import localsubscription.InactiveSubscriptionState

/** The favourite games of the sync store as the local subscription state (branch 1 of the shared mapping). */
internal class SubscriptionStateMapFlow(
    private val source: Flow<Set<Long>>,
    private val scenario: SubscribeLocalSubscriptionStateScenarioImpl,
    private val branch: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = source.collect { ids ->
        collector.emit(if (ids.isEmpty() || !scenario.canSubscribe()) InactiveSubscriptionState else ActiveSubscriptionState(ids))
    }
}
