package org.galtalin.support.impl.presentation

/**
 * Errors are only printed; nothing is rethrown and the caller carries on.
 */
internal fun handleConnectionStateError(e: Throwable) {
    e.printStackTrace()
}
