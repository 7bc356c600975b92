/*
 * Suspends while collecting connection changes into a collector bound to this view model.
 */
package org.galtalin.feed.notifictation.presentation

internal suspend fun GameNotificationViewModel.observeConnection() {
    connectionObserver.connectionFlow().collect(NetworkConnectionCollector(this))
}
