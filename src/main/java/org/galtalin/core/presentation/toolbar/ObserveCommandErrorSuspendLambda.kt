/*
 * Prints the stack trace of an observed command error.
 */
package org.galtalin.core.presentation.toolbar

internal fun handleObserveError(throwable: Throwable) {
    throwable.printStackTrace()
}
