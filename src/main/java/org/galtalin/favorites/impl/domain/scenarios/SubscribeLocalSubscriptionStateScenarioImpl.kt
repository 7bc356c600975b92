package org.galtalin.favorites.impl.domain.scenarios

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import org.galtalin.favorites.impl.data.repositories.FavoriteGamesRepository
import subscription.SubscriptionState

/** The local notifications' state: the favourite games while [states] is enabled and [isAllowed] (a signed-in user). */
class SubscribeLocalSubscriptionStateScenarioImpl(val favoriteGamesUseCase: FavoriteGamesRepository, private val isAllowed: () -> Boolean) {
    fun canSubscribe() = isAllowed()

    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(states: Flow<SubscriptionState>): Flow<Any?> = states.transformLatest { emitLocalSubscriptionState(this@SubscribeLocalSubscriptionStateScenarioImpl, it) }
}
