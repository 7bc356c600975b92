/*
 * Reports authorization-state failures only by printing the stack trace.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal fun onAuthStateError(e: Throwable) {
        e.printStackTrace()
}
