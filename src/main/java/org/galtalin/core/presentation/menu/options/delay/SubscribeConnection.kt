/*
 * Enables the buttons only while the network is up and both readyFlag and busyFlag are true. Any
 * new value from the three sources re-evaluates this.
 */
package org.galtalin.core.presentation.menu.options.delay

import kotlinx.coroutines.flow.combine

internal suspend fun OnexGameDelayOptionsViewModel.subscribeConnection() {
    // For example, losing the connection while both flags are true disables the buttons.
    combine(
        internetConnectionProvider.observeConnection(),
        readyFlag,
        busyFlag
    ) { hasConnection, userStateConnected, useCaseConnected ->
        hasConnection && userStateConnected && useCaseConnected
    }.collect { isConnected ->
        setButtonsEnabled(isConnected)
    }
}
