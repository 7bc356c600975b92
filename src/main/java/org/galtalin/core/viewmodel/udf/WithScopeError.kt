/*
 * Passes the given error straight to the onError callback and does nothing else.
 */
package org.galtalin.core.viewmodel.udf

internal suspend fun withScopeError(error: Throwable, onError: (Throwable) -> Unit) {
    onError(error)
}
