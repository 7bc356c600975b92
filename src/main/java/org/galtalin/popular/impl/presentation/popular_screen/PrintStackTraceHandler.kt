/*
 * Reports a tab reselection error by printing its stack trace.
 */
package org.galtalin.popular.impl.presentation.popular_screen

internal fun printTabReselectError(e: Throwable) {
    e.printStackTrace()
}
