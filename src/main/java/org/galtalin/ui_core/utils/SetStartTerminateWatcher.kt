package org.galtalin.ui_core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

// Reports true when collection starts, false on the first value or on an error
fun <T> Flow<T>.setStartTerminateWatcher(
    unit: (Boolean) -> Unit
): Flow<T> =
    onStart {
        unit.invoke(true)
    }.onEach {
        // Called for every value, not just the first.
        unit.invoke(false)
    }.catch {
        // The error is swallowed here, so collectors see normal completion.
        unit.invoke(false)
    }
