package org.galtalin.favorites.impl.domain.usecases

import kotlinx.coroutines.flow.FlowCollector

// Emits an empty list, then rethrows the error.
suspend fun <T> FlowCollector<List<T>>.emitThenRethrow(e: Throwable): Nothing {
    // Collectors receive the empty list before the error ends the flow.
    emit(emptyList())
    throw e
}
