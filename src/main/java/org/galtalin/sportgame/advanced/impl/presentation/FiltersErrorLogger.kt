/*
 * Prints the stack trace of any throwable handed to it.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal fun filtersErrorLogger(throwable: Throwable) {
    throwable.printStackTrace()
}
