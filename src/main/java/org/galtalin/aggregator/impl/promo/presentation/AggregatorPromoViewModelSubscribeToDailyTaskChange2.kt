/*
 * Handles a new daily-task item: a DomainStateItem also sends a NewAltAppStartPartnerItem effect
 * built from a resourceManager string, and every item is then stored as the state's dailyTask.
 */
package org.galtalin.aggregator.impl.promo.presentation

import ez.AggregatorPromoState
import ez.DomainStateItem
import ez.NewAltAppStartPartnerItem
import ez.TestDomainEnabledItem
import kotlinx.coroutines.flow.update

private fun reduceDailyTask(
    item: TestDomainEnabledItem,
    state: AggregatorPromoState,
): AggregatorPromoState {
    return state.copy(dailyTask = item)
}

internal suspend fun AggregatorPromoViewModel.onDailyTaskChange(item: TestDomainEnabledItem) {
    if (item is DomainStateItem) {
        val domain = resourceManager.getString(0)
        sendEffect(NewAltAppStartPartnerItem(domain))
    }
    // The effect is sent before this update, and the update runs for domain and non-domain items
    // alike.
    stateStore.b.update { state -> reduceDailyTask(item, state) }
}
