package org.galtalin.ui_core.utils.internet

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [value]; a `false` state is held back for 500 ms before it is emitted.
 */
suspend fun FlowCollector<Boolean>.debounceFalseState(value: Boolean) {
    // Cancelling during these 500 ms drops the false; true is never delayed.
    if (!value) delay(500)
    emit(value)
}
