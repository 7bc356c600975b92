/*
 * Handles a toggle on a notification item. It loads settings, tracks the change and refreshes the
 * screen first, then checks the system permission and the app push setting and asks for whichever
 * is missing.
 */
package org.galtalin.feed.notifictation.presentation

import gamenotification.ShowAppPermissionRequest
import gamenotification.ShowPermissionRequest
import org.galtalin.feed.notifictation.data.NotificationInfoUiModel

internal suspend fun GameNotificationViewModel.handleNotificationClick(
    checkedItem: NotificationInfoUiModel,
    isChecked: Boolean,
) {
    val screenModel = loadSubscriptionSettings(withSubscriptionCheck = true)

    subscriptionTracker.track(
        model = screenModel,
        item = checkedItem,
        enable = isChecked,
    )

    updateScreen(screenModel)

    // The checked copy is saved only when a prompt is about to be shown, so enablePushTracking can
    // resume with it after a grant.
    val checkedItemState = NotificationInfoUiModel.withChecked(checkedItem, isChecked)
    val isFeatureEnable = notificationPermissionChecker.isGranted()

    if (!isFeatureEnable) {
        savedStateHandle["selected_item_key"] = checkedItemState
        sendEffect(ShowPermissionRequest)
    } else {
        val hasPermission = settingsProvider.pushPermissionSettings().isEnabled()
        if (!hasPermission) {
            savedStateHandle["selected_item_key"] = checkedItemState
            sendEffect(ShowAppPermissionRequest)
        }
    }
}
