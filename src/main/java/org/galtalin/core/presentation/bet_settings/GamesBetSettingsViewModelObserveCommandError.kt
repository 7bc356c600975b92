/*
 * Only prints the stack trace; the FlowCollector receiver lets it run inside a flow catch block.
 */
package org.galtalin.core.presentation.bet_settings

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<*>.onObserveCommandError(e: Throwable) {
    e.printStackTrace()
}
