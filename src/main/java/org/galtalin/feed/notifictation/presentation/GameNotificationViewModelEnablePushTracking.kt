/*
 * Turns on the push and subscription settings. If a picked item was saved, it then reloads
 * settings, tracks the item with its own checked flag and refreshes the screen.
 */
package org.galtalin.feed.notifictation.presentation

import org.galtalin.feed.notifictation.data.NotificationInfoUiModel

internal suspend fun GameNotificationViewModel.enablePushTracking() {
    settingsProvider.pushSettings().setEnabled(true)
    settingsProvider.subscriptionSettings().setEnabled(true)
    mobileServicesScenario("")
    val state = savedStateHandle.get<NotificationInfoUiModel>("selected_item_key")
    // With no saved item the settings stay enabled, but the screen is not refreshed.
    state?.let {
        val model = loadSubscriptionSettings(true)
        subscriptionTracker.track(
            model = model,
            item = it,
            enable = it.isChecked,
        )
        updateScreen(model)
    }
}
