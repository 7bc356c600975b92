/*
 * Prints the given throwable's stack trace to standard error and does nothing else.
 */
package org.galtalin.core.presentation.balance

internal suspend fun observeCommandError(e: Throwable) {
    e.printStackTrace()
}
