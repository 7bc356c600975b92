/*
 * Asks for notification permission when the user has picked an item but is not yet subscribed. It
 * does nothing while loading, when already subscribed, or when no item is checked.
 */
package org.galtalin.feed.notifictation.presentation

import androidx.lifecycle.viewModelScope
import gamenotification.ShowAppPermissionRequest
import gamenotification.ShowPermissionRequest
import kotlinx.coroutines.launch
import org.galtalin.feed.notifictation.data.NotificationInfoUiModel

internal fun GameNotificationViewModel.checkPermissionsAndNotify() = viewModelScope.launch {
    val state = getCurrentState()

    if (!state.isSubscribed && !state.isLoading) {
        val selectedItem: NotificationInfoUiModel? = state.items.firstOrNull { it.isChecked }

        selectedItem?.let {
            // Stored before the checks so enablePushTracking can read the item back after
            // permission is granted.
            savedStateHandle["selected_item_key"] = it
            val isFeatureEnabled = notificationPermissionChecker.isGranted()

            // The system permission is checked first, and the app push setting is checked only
            // when that passes.
            if (!isFeatureEnabled) {
                sendEffect(ShowPermissionRequest)
            } else {
                val hasPermission = settingsProvider.pushPermissionSettings().isEnabled()
                if (!hasPermission) {
                    sendEffect(ShowAppPermissionRequest)
                }
            }
        }
    }
}
