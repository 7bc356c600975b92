package org.galtalin.cyber.section.impl.championships.regular.presentation.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles connection errors.
 * Logs error for debugging purposes.
 */
internal class ConnectionErrorObserver {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        // The error is only printed; nothing is emitted and it is not rethrown.
        e.printStackTrace()
    }
}
