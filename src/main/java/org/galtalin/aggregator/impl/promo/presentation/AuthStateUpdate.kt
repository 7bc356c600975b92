/*
 * Stores the new authorization flag in state, then reloads so content follows it.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.flow.update

internal fun AggregatorPromoViewModel.updateAuthState(authorized: Boolean) {
        stateHolder.b.update { it.copy(isAuthorized = authorized) }
        reload()
}
