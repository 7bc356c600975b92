/*
 * Prints the given throwable's stack trace and does nothing else.
 */
package org.galtalin.sportgame.advanced.impl.presentation

object ObserveNightModeErrorHandler {
    suspend operator fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
