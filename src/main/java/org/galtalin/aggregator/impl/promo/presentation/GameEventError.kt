/*
 * Handles game-event failures only by printing the stack trace.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal fun onGameEventError(e: Throwable) {
        e.printStackTrace()
}
