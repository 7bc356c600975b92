/*
 * Reports a timer error only by printing its stack trace.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal object PrintTimerError {
    suspend operator fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
