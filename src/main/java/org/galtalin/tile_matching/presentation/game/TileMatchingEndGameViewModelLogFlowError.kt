/*
 * Logs a throwable by printing its stack trace to standard error.
 */
package org.galtalin.tile_matching.presentation.game

internal fun logFlowError(throwable: Throwable) {
    throwable.printStackTrace()
}
