/*
 * Reports a flow failure by printing its stack trace.
 */
package org.galtalin.widget.impl.presentation.top.line

internal fun printFlowError(it: Throwable) {
    it.printStackTrace()
}
