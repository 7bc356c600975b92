package org.galtalin.favorites.impl.domain.scenarios

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.distinctUntilChanged
import localsubscription.InactiveSubscriptionState
import org.galtalin.favorites.core.data.datasource.sync.SyncDataSource
import subscription.SubscriptionState

// Transform of the flatMapLatest: while the state is enabled and the scenario allows it, the sync
// state of the favorite games repository is followed, otherwise only the inactive state is emitted.
internal suspend fun FlowCollector<Any?>.emitLocalSubscriptionState(
    scenario: SubscribeLocalSubscriptionStateScenarioImpl,
    state: SubscriptionState
) {
    val stateFlow: Flow<Any?> = if (state.isEnabled && scenario.canSubscribe()) {
        val syncFlow = SyncDataSource.observe(
            scenario.favoriteGamesUseCase.repository.dataSource.syncStore
        ).distinctUntilChanged()
        SubscriptionStateMapFlow(syncFlow, scenario, 1)
    } else {
        // Emits one value and completes, so emitAll returns right after it.
        flow { emit(InactiveSubscriptionState) }
    }
    // Suspends until stateFlow completes; under flatMapLatest a newer state cancels this
    // collection first.
    emitAll(stateFlow)
}
