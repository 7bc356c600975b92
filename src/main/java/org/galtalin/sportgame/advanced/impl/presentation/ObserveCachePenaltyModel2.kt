/*
 * Error handler for the cached penalty model stream; it only prints the stack trace.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal fun GameAdvancedViewModel.observeCachePenaltyModel(
    e: Throwable,
) {
    e.printStackTrace()
}
