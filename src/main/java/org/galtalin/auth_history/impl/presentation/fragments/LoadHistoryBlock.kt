/*
 * Runs loadHistoryFetch on the IO dispatcher and suspends until it returns.
 */
package org.galtalin.auth_history.impl.presentation.fragments

import kotlinx.coroutines.withContext

internal suspend fun AuthHistoryViewModel.loadHistoryBlock() {
    withContext(dispatchers.io) {
        loadHistoryFetch()
    }
}
