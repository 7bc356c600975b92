/*
 * Combines the connection, initialization and loading flows, and passes each combined result to
 * sendOnline; the result is true only when all three inputs are true.
 */
package org.galtalin.core.presentation.menu.options

import kotlinx.coroutines.flow.combine

suspend fun OnexGameOptionsViewModel.subscribeConnectionAction() {
    combine(
        internetConnectionProvider.observe(),
        isInitialized,
        isLoading,
        OnexGameOptionsViewModelSubscribeConnection21()
    ).collect { sendOnline(it) }
}
