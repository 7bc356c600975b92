/*
 * Handles a connection failure in RulesWebViewModel by printing the throwable's stack trace.
 */
package org.galtalin.rules.impl.presentation

internal suspend fun RulesWebViewModel.logConnectionError(throwable: Throwable) {
    throwable.printStackTrace()
}
