/*
 * Marks the state as loading, unless it already is, then loads settings with the subscription
 * check and shows them.
 */
package org.galtalin.feed.notifictation.presentation

import kotlinx.coroutines.flow.update

internal suspend fun GameNotificationViewModel.loadDataAndShowSettings() {
    if (!getCurrentState().isLoading) {
        stateHolder.b.update {
            it.copy(isLoading = true)
        }
    }
    val screenModel = loadSubscriptionSettings(withSubscriptionCheck = true)
    updateScreen(screenModel)
}
