/*
 * Prints the stack trace of the throwable it receives and does nothing else.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal class ObserveBroadcastingEventsErrorHandler {
    operator fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
