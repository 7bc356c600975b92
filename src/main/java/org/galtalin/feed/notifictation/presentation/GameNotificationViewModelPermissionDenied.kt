/*
 * After a denied permission, reloads settings without the subscription check and redraws the
 * screen.
 */
package org.galtalin.feed.notifictation.presentation

internal suspend fun GameNotificationViewModel.handlePermissionDenied() {
    val screenModel = loadSubscriptionSettings(false)
    updateScreen(screenModel)
}
